/*
 * Worker task that passes a room id to the data service's queryInstalledInRoom and returns its
 * ApiResult unchanged.
 */
package unnamed;

final class InstalledInRoomQueryTask implements LoadingDialogTask.DialogTask {

  private final String roomId;
  private ApiTaskRunner apiHelper;

  InstalledInRoomQueryTask(ApiTaskRunner apiHelper, String roomId) {
    this.apiHelper = apiHelper;
    this.roomId = roomId;
  }

  @Override
  public final ApiResult call() {
    return apiHelper.dataService.queryInstalledInRoom(roomId);
  }
}
