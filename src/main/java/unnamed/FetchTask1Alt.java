package unnamed;

/**
 * Returns queryInstalledInRoom's ApiResult unchanged, with no fallback code.
 */
final class FetchTask1Alt implements LoadingDialogTask.DialogTask {

  private final String roomId;
  private ApiTaskRunner apiHelper;

  FetchTask1Alt(ApiTaskRunner apiHelper, String roomId) {
    this.apiHelper = apiHelper;
    this.roomId = roomId;
  }

  @Override
  public final ApiResult call() {
    return apiHelper.dataService.queryInstalledInRoom(roomId);
  }
}
