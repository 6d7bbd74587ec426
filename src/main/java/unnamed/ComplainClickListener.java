/*
 * Opens the complaint screen for the profile in the detail activity. It reaches that activity
 * through the More menu listener that created this menu item.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.connections.ComplainActivity;
import com.ralreno.oncon.activity.connections.ConnectionsDetailActivity;

final class ComplainClickListener implements View.OnClickListener
{
	private MoreClickListener host;


	ComplainClickListener(MoreClickListener moreClickListener)
	{
		host = moreClickListener;
	}


	@Override
	public final void onClick(View view)
	{
		Intent intent = new Intent(host.activity, ComplainActivity.class);
		// The profile's mobile number travels to the complaint screen as the "mobile" extra.
		intent.putExtra("mobile", ConnectionsDetailActivity.getMobile(host.activity));
		host.activity.startActivity(intent);
	}

}
