/*
 * Worker task that forwards user name and switch type to the data service's querySwitch and
 * returns its ApiResult unchanged.
 */
package unnamed;

final class SwitchQueryTask implements LoadingDialogTask.DialogTask {


  private final String arg1;
  private final String arg2;
  private ApiTaskRunner apiHelper;

  SwitchQueryTask(ApiTaskRunner arg, String a, String b) {
    apiHelper = arg;
    arg1 = a;
    arg2 = b;
  }

  @Override
  public final ApiResult call() {
    return apiHelper.dataService.querySwitch(arg1, arg2);
  }
}
