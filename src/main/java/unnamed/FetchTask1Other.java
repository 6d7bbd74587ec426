package unnamed;

/**
 * Returns openBusiness's ApiResult unchanged, with no fallback code.
 */
final class FetchTask1Other implements LoadingDialogTask.DialogTask {

  private final String arg1;
  private ApiTaskRunner apiHelper;

  FetchTask1Other(ApiTaskRunner apiHelper, String a) {
    this.apiHelper = apiHelper;
    arg1 = a;
  }

  @Override
  public final ApiResult call() {
    return apiHelper.dataService.getBusiOpen(arg1);
  }
}
