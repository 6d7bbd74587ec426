/*
 * Worker-thread task that sends user id, label content and session id to the data service's
 * addContactLabel and wraps the string reply as the result code.
 */
package unnamed;

final class AddContactLabelTask implements LoadingDialogTask.DialogTask {
  private final String arg1;
  private final String arg2;
  private final String arg3;
  private ApiTaskRunner apiHelper;

  AddContactLabelTask(ApiTaskRunner apiHelper,String a, String b, String c) {
    this.apiHelper = apiHelper;
    arg1 = a;
    arg2 = b;
    arg3 = c;
  }

  @Override
  public final ApiResult call() {
    ApiResult writeObject = new ApiResult();
    String reference = apiHelper.dataService.addContactLabel(arg1, arg2, arg3);
    // A reply that AppUtils.isBlank treats as blank becomes code "1", so this task returns a
    // non-null result.
    if (AppUtils.isBlank(reference)) {
      reference = "1";
    }

    writeObject.code = reference;
    return writeObject;
  }
}
