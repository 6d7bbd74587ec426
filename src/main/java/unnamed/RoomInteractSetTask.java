/*
 * Worker task that sends a room id and interact flag, in that order, to the data service's
 * setRoomInteract and returns its ApiResult unchanged, with no fallback.
 */
package unnamed;

final class RoomInteractSetTask implements LoadingDialogTask.DialogTask {
  private final String roomId;
  private final String interactFlag;
  private ApiTaskRunner apiHelper;

  RoomInteractSetTask(ApiTaskRunner apiHelper, String roomId, String interactFlag) {
    this.apiHelper = apiHelper;
    this.roomId = roomId;
    this.interactFlag = interactFlag;
  }

  @Override
  public final ApiResult call() {
    return apiHelper.dataService.setRoomInteract(roomId, interactFlag);
  }
}
