/*
 * Worker task that passes account, old password, new password and session id to the data service's
 * updatePassword and turns the string reply into the result code.
 */
package unnamed;

final class UpdatePasswordTask implements LoadingDialogTask.DialogTask {
  private final String arg1;
  private final String arg2;
  private final String arg3;
  private final String arg4;
  private ApiTaskRunner apiHelper;


  UpdatePasswordTask(ApiTaskRunner arg,String a, String b, String c, String d) {
    apiHelper = arg;
    arg1 = a;
    arg2 = b;
    arg3 = c;
    arg4 = d;
  }

  @Override
  public final ApiResult call() {
    ApiResult writeObject = new ApiResult();
    String reference = apiHelper.dataService.updatePassword(arg1, arg2, arg3, arg4);
    // A reply that AppUtils.isBlank treats as blank becomes code "1", so this task returns a
    // non-null result.
    if (AppUtils.isBlank(reference)) {
      reference = "1";
    }

    writeObject.code = reference;
    return writeObject;
  }
}
