/*
 * Holds a mobile number and, when run on the worker thread, queries the business-open state
 * through the runner's data service.
 */
package unnamed;

/**
 * Returns getBusiOpen's ApiResult unchanged, with no fallback code.
 */
final class BusiOpenQueryTask implements LoadingDialogTask.DialogTask {

  private final String mobile;
  private ApiTaskRunner apiHelper;

  BusiOpenQueryTask(ApiTaskRunner apiHelper, String mobile) {
    this.apiHelper = apiHelper;
    this.mobile = mobile;
  }

  @Override
  public final ApiResult call() {
    return apiHelper.dataService.getBusiOpen(mobile);
  }
}
