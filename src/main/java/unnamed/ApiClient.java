/*
 * Wraps two contact API calls as loading-dialog tasks: each public method packs its arguments into
 * a task object that execute runs against the shared api field.
 */
package unnamed;

import android.content.Context;

public final class ApiClient extends LoadingDialogTask {

    ContactApi api;

    public ApiClient(Context context, LoadingDialogTask.DialogResultCallback dialogResultCallback) {
        super(context, dialogResultCallback);
        api = new ContactApi(context);
    }


    public void registerByMobile(String mobile, String code) {
        execute(new ApiPairCall(this, mobile, code));
    }


    public void sendValidationCode(String mobile) {
        execute(new SingleRequestTask(this, mobile));
    }
}
