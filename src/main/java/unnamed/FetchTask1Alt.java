package unnamed;

/**
 * Returns queryInstalledInRoom's ApiResult unchanged, with no fallback code.
 */
final class FetchTask1Alt implements LoadingDialogTask.DialogTask {

  private final String arg1;
  private ApiTaskRunner apiHelper;

  FetchTask1Alt(ApiTaskRunner apiHelper, String a) {
    this.apiHelper = apiHelper;
    arg1 = a;
  }

  @Override
  public final ApiResult call() {
    return apiHelper.dataService.queryInstalledInRoom(arg1);
  }
}
