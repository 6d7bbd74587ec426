/*
 * Worker task that passes its three strings, in constructor order, to the data service's
 * sendInvitation and returns that ApiResult as is, with no fallback.
 */
package unnamed;

final class InvitationTask implements LoadingDialogTask.DialogTask {

  private final String arg1;
  private final String arg2;
  private final String arg3;
  private ApiTaskRunner apiHelper;

  InvitationTask(ApiTaskRunner runner, String a, String b, String c) {
      apiHelper = runner;
    arg1 = a;
    arg2 = b;
    arg3 = c;
  }

  @Override
  public final ApiResult call() {
    return apiHelper.dataService.sendInvitation(arg1 , arg2, arg3);
  }
}
