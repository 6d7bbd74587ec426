package unnamed;

/**
 * Returns setRoomInteract's ApiResult as it is, with no fallback code.
 */
final class FetchTask2 implements LoadingDialogTask.DialogTask {
  private final String arg1;
  private final String arg2;
  private ApiTaskRunner apiHelper;

  FetchTask2(ApiTaskRunner apiHelper, String a, String b) {
    this.apiHelper = apiHelper;
    arg1 = a;
    arg2 = b;
  }

  @Override
  public final ApiResult call() {
    return apiHelper.dataService.setRoomInteract(arg1, arg2);
  }
}
