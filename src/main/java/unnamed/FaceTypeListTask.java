package unnamed;

import java.util.ArrayList;

/**
 * Returns null, not an ApiResult, when getExpressionUrl gives a blank URL. Code "0" means the face
 * list was loaded from that URL.
 */
final class FaceTypeListTask implements LoadingDialogTask.DialogTask {
  private final String userId;
  private final String typeId;
  private ApiTaskRunner apiHelper;

  FaceTypeListTask(ApiTaskRunner apiHelper, String userId, String typeId) {
    this.apiHelper = apiHelper;
    this.userId = userId;
    this.typeId = typeId;
  }

  @Override
  public final ApiResult call() {
    ApiResult reference = null;
    String refLocation = apiHelper.dataService.getExpressionUrl(userId);
    if (!(AppUtils.isBlank(refLocation))) {
      reference = new ApiResult();
      // userId only selects the URL. typeId goes straight to the list loader.
      ArrayList<FaceItem> value=
          BusinessImageLoader.loadFaceItemList(refLocation, BusinessImageLoader.getDescriptor(UserSession.getInstance().userId).baseUrl, typeId);
      reference.code = "0";
      reference.setResult(value);

    }

    return reference;
  }
}
