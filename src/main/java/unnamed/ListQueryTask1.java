package unnamed;

import java.util.ArrayList;

/**
 * Returns null when getExpressionUrl gives a blank URL. Otherwise it loads the face list and
 * returns it with code "0".
 */
final class ListQueryTask1 implements LoadingDialogTask.DialogTask {

  private final String arg1;
  private ApiTaskRunner apiHelper;

  ListQueryTask1(ApiTaskRunner apiHelper, String a) {
    this.apiHelper = apiHelper;
    arg1 = a;
  }

  @Override
  public final ApiResult call() {
    ApiResult reference = null;
    String refLocation = apiHelper.dataService.getExpressionUrl(arg1);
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
