package unnamed;

/**
 * Returns queryRoomInteract's ApiResult unchanged, with no fallback code.
 */
final class FetchTask1 implements LoadingDialogTask.DialogTask {

  private final String arg1;
  private ApiTaskRunner apiHelper;

  FetchTask1(ApiTaskRunner apiHelper, String a) {
    this.apiHelper = apiHelper;
    arg1 = a;
  }

  @Override
  public final ApiResult call() {
    return apiHelper.dataService.queryRoomInteract(arg1);
  }
}
