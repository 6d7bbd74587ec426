package unnamed;

/**
 * Updates a work experience entry; returns updateJob's ApiResult unchanged.
 */
final class JobInfoAltTask implements LoadingDialogTask.DialogTask {
  private final WorkExperience info;
  private ApiTaskRunner apiHelper;

  JobInfoAltTask(ApiTaskRunner arg, WorkExperience info) {
    apiHelper = arg;
    this.info = info;
  }

  @Override
  public final ApiResult call() {
    return apiHelper.dataService.updateJob(info);
  }
}
