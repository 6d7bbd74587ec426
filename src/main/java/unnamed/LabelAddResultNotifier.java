/*
 * Receives the outcome of a label-add request and forwards it to the owning ContactManager's
 * handler. A code of "0" posts message what 11 carrying the labels string, and any other code
 * posts what 12 carrying that code.
 */
package unnamed;

import android.os.Message;

final class LabelAddResultNotifier implements LoadingDialogTask.DialogResultCallback {
    private final String labels;
    private ContactManager owner;

    LabelAddResultNotifier(final ContactManager owner, final String labels) {
        super();
        this.owner = owner;
        this.labels = labels;
    }

    @Override
    public final void onResult(final ApiResult apiResult) {
        // Comparing against the constant first means a null code takes the failure branch instead
        // of throwing.
        if ("0".equals(apiResult.code)) {
            final Message message = new Message();
            message.what = 11;
            message.obj = this.labels;
            ContactManager.getHandler(this.owner).sendMessage(message);
        }
        else {
            final Message obtainMessage = new Message();
            obtainMessage.what = 12;
            obtainMessage.obj = apiResult.code;
            ContactManager.getHandler(this.owner).sendMessage(obtainMessage);
        }
    }
}
