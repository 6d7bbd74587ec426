/*
 * Closes the detail activity when the view is tapped. It calls finish directly, so the back-press
 * handling does not run.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.connections.ConnectionsDetailActivity;

public final class ConnectionsDetailCloseListener implements View.OnClickListener
{
	private ConnectionsDetailActivity activity;
	
	public ConnectionsDetailCloseListener(ConnectionsDetailActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		activity.finish();
	}

}
