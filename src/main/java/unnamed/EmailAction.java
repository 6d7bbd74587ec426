/*
 * Opens an email composer addressed to the email of the profile shown in the detail activity.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.connections.ConnectionsDetailActivity;

public final class EmailAction implements ActionCallback
{
	private ConnectionsDetailActivity activity;
	
	public EmailAction(ConnectionsDetailActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void perform()
	{
		try
		{
			// ACTION_SENDTO with a mailto: URI limits the handlers to apps that accept that
			// scheme.
			activity.startActivity(new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse("mailto:".concat(ConnectionsDetailActivity.getConnectionInfo(activity).email))));
		}
		catch (ActivityNotFoundException anfe)
		{
			// If no app handles mailto:, startActivity throws ActivityNotFoundException, and this
			// turns it into a short toast instead of a crash.
			Toast.makeText(activity.getApplicationContext(), R.string.open_email_fail, Toast.LENGTH_SHORT).show();
		}
	}

}
