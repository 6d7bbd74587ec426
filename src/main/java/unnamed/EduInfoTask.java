package unnamed;

/**
 * Adds an education entry; returns addEdu's ApiResult unchanged.
 */
final class EduInfoTask implements LoadingDialogTask.DialogTask {
  private final EduExperience info;
  private ApiTaskRunner apiHelper;

  EduInfoTask(ApiTaskRunner arg, EduExperience info) {
    apiHelper = arg;
    this.info = info;
  }

  @Override
  public final ApiResult call() {
    return apiHelper.dataService.addEdu(info);
  }
}
