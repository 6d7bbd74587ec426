package unnamed;

/**
 * Updates an education entry; returns updateEdu's ApiResult unchanged.
 */
final class EduInfoAltTask implements LoadingDialogTask.DialogTask {
  private final EduExperience info;
  private ApiTaskRunner apiHelper;

  EduInfoAltTask(ApiTaskRunner arg, EduExperience info) {
    apiHelper = arg;
    this.info = info;
  }

  @Override
  public final ApiResult call() {
    return apiHelper.dataService.updateEdu(info);
  }
}
