package unnamed;

/**
 * Turns a switch of the user's account on or off and returns turnSwitch's ApiResult unchanged.
 */
final class SwitchTurnTask implements LoadingDialogTask.DialogTask {
  private final String username;
  private final String switchType;
  private final String turnType;
  private ApiTaskRunner apiHelper;

  SwitchTurnTask(ApiTaskRunner runner, String username, String switchType, String turnType) {
    apiHelper = runner;
    this.username = username;
    this.switchType = switchType;
    this.turnType = turnType;
  }

  @Override
  public final ApiResult call() {
    return apiHelper.dataService.turnSwitch(username, switchType, turnType);
  }
}
