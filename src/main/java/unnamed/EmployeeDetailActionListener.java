/*
 * Handles the four-item action dialog on the employee detail screen. args[0] and args[1] go to the
 * loader's addContact, and args[1] is also the number called or messaged. Item 1 adds the contact,
 * 2 places a phone call and 3 just closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.enterprise.EmployeeDetailActivity;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;

public final class EmployeeDetailActionListener implements DialogInterface.OnClickListener {

	private final String [] args;
	
	private final EmployeeDetailActivity activity;
	
	/**
	 * The handler argument is not kept; only args and the activity are used.
	 */
	public EmployeeDetailActionListener(EmployeeDetailActivity.DetailHandler handler,
			String [] args, EmployeeDetailActivity activity) {
		this.args = args;
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which is the index of the tapped item; values other than 0 to 3 do nothing.
		switch(which) {
		// Sends args[1] the call-back text by IM before opening its message list.
		case 0:
			dialog.dismiss();
			ChatTextSender manager = ChatTextSender.getInstance();
			manager.sendTextMessage(
					args[1],
					activity.getString(R.string.sip_status_invalid_msg));
			Intent i = new Intent(activity, IMMessageListActivity.class);
			i.putExtra("data", args[1]);
			activity.startActivity(i);
			break;
		case 1:
			dialog.dismiss();
			activity.loader.addContact(args[0], args[1]);
			break;
		case 2:
			dialog.dismiss();
			// A SecurityException means the call was refused for lack of permission and gets a
			// toast; any other failure is only logged.
			try{
				Intent call = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", args[1], null));
				activity.startActivity(call);
			}catch(SecurityException e){
				activity.showToastRes(R.string.no_right_tel);
			}catch (Exception e) {
				Logger.error("com.ralreno.cqyd", e.getMessage(), e);
			}
			break;
		case 3:
			dialog.dismiss();
			break;
		}
	}
}
