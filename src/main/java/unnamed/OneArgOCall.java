package unnamed;

/**
 * Deletes the education entry with the given id; returns deleteEdu's ApiResult unchanged.
 */
final class OneArgOCall implements LoadingDialogTask.DialogTask {
  private final String id;
  private ApiTaskRunner apiHelper;

  OneArgOCall(ApiTaskRunner arg, String id) {
    apiHelper = arg;
    this.id = id;
  }

  @Override
  public final ApiResult call() {
    return apiHelper.dataService.deleteEdu(id);
  }
}
