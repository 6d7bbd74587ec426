/*
 * Lets a view act as the back control of the ConnectionsDistOneActivity it was built with, by
 * routing taps to onBackPressed so the usual back handling applies.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.connections.ConnectionsDistOneActivity;

public final class BackClickListener implements View.OnClickListener
{

	private ConnectionsDistOneActivity activity;
	
	public BackClickListener(ConnectionsDistOneActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		activity.onBackPressed();
	}

}
