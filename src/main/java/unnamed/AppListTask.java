package unnamed;

/**
 * Loads the app groups of an organisation (or a company and department) and returns getAppList's ApiResult unchanged.
 */
final class AppListTask implements LoadingDialogTask.DialogTask {
  private final String enterCode;
  private final String employeeId;
  private final String mobile;
  private ApiTaskRunner apiHelper;

  AppListTask(ApiTaskRunner arg, String enterCode, String employeeId, String mobile) {
    apiHelper = arg;
    this.enterCode = enterCode;
    this.employeeId = employeeId;
    this.mobile = mobile;
  }

  @Override
  public final ApiResult call() {
    return apiHelper.dataService.getAppList(enterCode, employeeId, mobile);
  }
}
