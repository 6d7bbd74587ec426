package unnamed;

/**
 * Deletes the work experience entry with the given id; returns deleteJob's ApiResult unchanged.
 */
final class OneArgNCall implements LoadingDialogTask.DialogTask {
  private final String id;
  private ApiTaskRunner apiHelper;

  OneArgNCall(ApiTaskRunner arg, String id) {
    apiHelper = arg;
    this.id = id;
  }

  @Override
  public final ApiResult call() {
    return apiHelper.dataService.deleteJob(id);
  }
}
