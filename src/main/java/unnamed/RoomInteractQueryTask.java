/*
 * Worker task that passes a room id to the data service's queryRoomInteract and returns its
 * ApiResult unchanged.
 */
package unnamed;

final class RoomInteractQueryTask implements LoadingDialogTask.DialogTask {

  private final String roomId;
  private ApiTaskRunner apiHelper;

  RoomInteractQueryTask(ApiTaskRunner apiHelper, String roomId) {
    this.apiHelper = apiHelper;
    this.roomId = roomId;
  }

  @Override
  public final ApiResult call() {
    return apiHelper.dataService.queryRoomInteract(roomId);
  }
}
