package unnamed;

/**
 * Adds a work experience entry; returns addJob's ApiResult unchanged.
 */
final class JobInfoTask implements LoadingDialogTask.DialogTask {
  private final WorkExperience info;
  private ApiTaskRunner apiHelper;

  JobInfoTask(ApiTaskRunner arg, WorkExperience info) {
    apiHelper = arg;
    this.info = info;
  }

  @Override
  public final ApiResult call() {
    return apiHelper.dataService.addJob(info);
  }
}
