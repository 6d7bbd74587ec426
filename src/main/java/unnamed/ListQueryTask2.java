package unnamed;

import java.util.ArrayList;

/**
 * Returns null, not an ApiResult, when getExpressionUrl gives a blank URL. Code "0" means the face
 * list was loaded from that URL.
 */
final class ListQueryTask2 implements LoadingDialogTask.DialogTask {
  private final String arg1;
  private final String arg2;
  private ApiTaskRunner apiHelper;

  ListQueryTask2(ApiTaskRunner apiHelper, String a, String b) {
    this.apiHelper = apiHelper;
    arg1 = a;
    arg2 = b;
  }

  @Override
  public final ApiResult call() {
    ApiResult reference = null;
    String refLocation = apiHelper.dataService.getExpressionUrl(arg1);
    if (!(AppUtils.isBlank(refLocation))) {
      reference = new ApiResult();
      // arg1 only selects the URL. arg2 goes straight to the list loader.
      ArrayList<FaceItem> value=
          BusinessImageLoader.loadFaceItemList(refLocation, BusinessImageLoader.getDescriptor(UserSession.getInstance().userId).baseUrl, arg2);
      reference.code = "0";
      reference.setResult(value);

    }

    return reference;
  }
}
