/*
 * Opens the phone dialer with the mobile number of the profile in the detail activity already
 * filled in.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.ralreno.oncon.activity.connections.ConnectionsDetailActivity;

public final class PhoneDialAction implements ActionCallback
{

	private ConnectionsDetailActivity activity;
	
	public PhoneDialAction(ConnectionsDetailActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void perform()
	{
		// ACTION_DIAL only fills in the number, and the user still has to start the call.
		// Uri.fromParts encodes the number into the tel URI.
		final Intent intent = new Intent("android.intent.action.DIAL", Uri.fromParts("tel", ConnectionsDetailActivity.getConnectionInfo(activity).mobile, null));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
	
}
