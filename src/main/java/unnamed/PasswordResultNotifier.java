package unnamed;

import android.os.Message;

final class PasswordResultNotifier implements LoadingDialogTask.DialogResultCallback {
    private final String phoneNumber;
    private ContactManager owner;

    PasswordResultNotifier(final ContactManager owner, final String phoneNumber) {
        super();
        this.owner = owner;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public final void onResult(final ApiResult apiResult) {
        if ("0".equals(apiResult.code)) {
            final Message message = new Message();
            message.what = 15;
            message.obj = this.phoneNumber;
            ContactManager.getHandler(this.owner).sendMessage(message);
        }
        else {
            final Message obtainMessage = new Message();
            obtainMessage.what = 16;
            obtainMessage.obj = apiResult.code;
            ContactManager.getHandler(this.owner).sendMessage(obtainMessage);
        }
    }
}
