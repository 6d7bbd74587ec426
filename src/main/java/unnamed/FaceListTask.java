/*
 * Looks up the user's expression URL and loads the face item list from it, using the base URL of
 * the current session user. The list is returned with code "0".
 */
package unnamed;

import java.util.ArrayList;

final class FaceListTask implements LoadingDialogTask.DialogTask {

  private final String userId;
  private ApiTaskRunner apiHelper;

  FaceListTask(ApiTaskRunner apiHelper, String userId) {
    this.apiHelper = apiHelper;
    this.userId = userId;
  }

  @Override
  public final ApiResult call() {
    ApiResult reference = null;
    String refLocation = apiHelper.dataService.getExpressionUrl(userId);
    // A blank URL makes the task return null, not an ApiResult carrying an error code.
    if (!(AppUtils.isBlank(refLocation))) {
      reference = new ApiResult();
      ArrayList<FaceItem> value=
          BusinessImageLoader.loadFaceItemList(refLocation, BusinessImageLoader.getDescriptor(UserSession.getInstance().userId).baseUrl);
      reference.code = "0";
      reference.setResult(value);

    }

    return reference;
  }
}
