package unnamed;

/**
 * Loads the app groups of an organisation (or a company and department) and returns getAppList's ApiResult unchanged.
 */
final class AppListTask implements LoadingDialogTask.DialogTask {
  private final String enterCode;
  private final String employeeId;
  private final String mobile;
  private ApiTaskRunner apiHelper;

  AppListTask(ApiTaskRunner runner, String enterCode, String employeeId, String mobile) {
    apiHelper = runner;
    this.enterCode = enterCode;
    this.employeeId = employeeId;
    this.mobile = mobile;
  }

  @Override
  public final ApiResult call() {
    return apiHelper.dataService.getAppList(enterCode, employeeId, mobile);
  }
}
