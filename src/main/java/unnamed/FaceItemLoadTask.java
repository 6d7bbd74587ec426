package unnamed;

/**
 * Returns null for a blank URL. Otherwise it loads a single FaceItem, chosen by arg2, and returns
 * it with code "0".
 */
final class FaceItemLoadTask implements LoadingDialogTask.DialogTask {

  private final String arg1;
  private final String arg2;
  private ApiTaskRunner apiHelper;

  FaceItemLoadTask(ApiTaskRunner apiHelper, String a, String b) {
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
      FaceItem value=
          BusinessImageLoader.loadFaceItem(refLocation, BusinessImageLoader.getDescriptor(UserSession.getInstance().userId).baseUrl, arg2);
      reference.code = "0";
      reference.setResult(value);

    }

    return reference;
  }
}
