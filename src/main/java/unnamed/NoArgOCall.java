package unnamed;

/**
 * Reads the user's work and education lists; returns getAccountBackground's ApiResult unchanged.
 */
final class NoArgOCall implements LoadingDialogTask.DialogTask {
  private ApiTaskRunner apiHelper;

  NoArgOCall(ApiTaskRunner arg) {
    apiHelper = arg;
  }

  @Override
  public final ApiResult call() {
    return apiHelper.dataService.getAccountBackground();
  }
}
