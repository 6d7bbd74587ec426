package unnamed;

/**
 * Loads a department's rooms and members and returns getDepRoomRelation's ApiResult unchanged.
 */
final class DepRoomRelationTask implements LoadingDialogTask.DialogTask {
  private final String enterCode;
  private final String mobile;
  private final String allFlag;
  private final String depId;
  private ApiTaskRunner apiHelper;

  DepRoomRelationTask(ApiTaskRunner runner, String enterCode, String mobile, String allFlag, String depId) {
    apiHelper = runner;
    this.enterCode = enterCode;
    this.mobile = mobile;
    this.allFlag = allFlag;
    this.depId = depId;
  }

  @Override
  public final ApiResult call() {
    return apiHelper.dataService.getDepRoomRelation(enterCode, mobile, allFlag, depId);
  }
}
