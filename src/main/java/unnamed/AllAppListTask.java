package unnamed;

/**
 * Loads one page of the app list of a class and returns getAllAppList's ApiResult unchanged.
 */
final class AllAppListTask implements LoadingDialogTask.DialogTask {
  private final String enterCode;
  private final String employeeId;
  private final String mobile;
  private final String className;
  private final String classLevel;
  private final String sortFields;
  private final int startPage;
  private final int count;
  private ApiTaskRunner apiHelper;

  AllAppListTask(ApiTaskRunner apiHelper, String enterCode, String employeeId, String mobile,
      String className, String classLevel, String sortFields, int startPage, int count) {
    this.apiHelper = apiHelper;
    this.enterCode = enterCode;
    this.employeeId = employeeId;
    this.mobile = mobile;
    this.className = className;
    this.classLevel = classLevel;
    this.sortFields = sortFields;
    this.startPage = startPage;
    this.count = count;
  }

  @Override
  public final ApiResult call() {
    return apiHelper.dataService.getAllAppList(enterCode, employeeId, mobile, className, classLevel,
        sortFields, startPage, count);
  }
}
