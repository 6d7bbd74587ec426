package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.connections.ConnectionsDetailActivity;

/**
 * Closes the detail screen when clicked.
 */
public final class CloseClickListener2 implements View.OnClickListener
{
	private ConnectionsDetailActivity activity;
	
	public CloseClickListener2(ConnectionsDetailActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		activity.finish();
	}

}
