package unnamed;

/**
 * Returns null for a blank URL. Otherwise it loads a single FaceItem, chosen by fileName, and returns
 * it with code "0".
 */
final class FaceItemLoadTask implements LoadingDialogTask.DialogTask {

  private final String userId;
  private final String fileName;
  private ApiTaskRunner apiHelper;

  FaceItemLoadTask(ApiTaskRunner apiHelper, String userId, String fileName) {
    this.apiHelper = apiHelper;
    this.userId = userId;
    this.fileName = fileName;
  }

  @Override
  public final ApiResult call() {
    ApiResult reference = null;
    String refLocation = apiHelper.dataService.getExpressionUrl(userId);
    if (!(AppUtils.isBlank(refLocation))) {
      reference = new ApiResult();
      FaceItem value=
          BusinessImageLoader.loadFaceItem(refLocation, BusinessImageLoader.getDescriptor(UserSession.getInstance().userId).baseUrl, fileName);
      reference.code = "0";
      reference.setResult(value);

    }

    return reference;
  }
}
