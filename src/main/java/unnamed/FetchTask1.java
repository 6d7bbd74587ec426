package unnamed;

/**
 * Returns queryRoomInteract's ApiResult unchanged, with no fallback code.
 */
final class FetchTask1 implements LoadingDialogTask.DialogTask {

  private final String roomId;
  private ApiTaskRunner apiHelper;

  FetchTask1(ApiTaskRunner apiHelper, String roomId) {
    this.apiHelper = apiHelper;
    this.roomId = roomId;
  }

  @Override
  public final ApiResult call() {
    return apiHelper.dataService.queryRoomInteract(roomId);
  }
}
