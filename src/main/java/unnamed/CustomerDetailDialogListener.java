/*
 * Runs the chosen action from the customer detail options dialog, using options[1] as the target
 * of the chat, contact and phone actions. options must therefore hold at least two entries. Choice
 * 0 stores a draft for options[1] and opens the chat screen with it. Choice 1 adds options[0] and
 * options[1] as a contact, choice 2 places a phone call, and choice 3 only dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.contact.customer.CustomerDetailActivity;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;

public final class CustomerDetailDialogListener implements DialogInterface.OnClickListener {
    private final String[] options;
    private final CustomerDetailActivity activity;

    public CustomerDetailDialogListener(CustomerDetailActivity.DetailHandler handler,
                                        final String[] options,
                                        final CustomerDetailActivity activity) {
        super();
        this.options = options;
        this.activity = activity;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:// 聊天
                dialog.dismiss();
                // The draft is stored under options[1] before the chat starts, and the chat screen
                // receives the same value as "data".
                DraftStore.getInstance()
                           .put(options[1],
                                activity.getString(
                                        R.string.sip_status_invalid_msg));
                Intent chatIntent = new Intent(
                        activity,
                        IMMessageListActivity.class);
                chatIntent.putExtra("data", options[1]);
                activity.startActivity(chatIntent);
                break;
            case 1:
                dialog.dismiss();
                activity.dataHelper.addContact(options[0],
                        options[1]);
                break;
            case 2:// 拨打电话
                dialog.dismiss();
                try {
                    Intent lIntent_Call = new Intent(
                            Intent.ACTION_CALL,
                            Uri.fromParts("tel", options[1], null));
                    activity.startActivity(lIntent_Call);
                } catch (SecurityException lException) {
                    activity
                            .showToastRes(R.string.no_right_tel);
                } catch (Exception lException) {
                    Logger.error("com.example.app",
                                       lException.getMessage(),
                                       lException);
                }
                break;
            case 3:// 取消
                dialog.dismiss();
                break;
        }
    }
}
