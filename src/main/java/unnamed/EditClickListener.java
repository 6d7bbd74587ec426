/*
 * Sends taps on the edit control to the detail activity's static startEdit helper, using the
 * activity captured at construction. The adapter argument only appears in the signature.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.connections.ConnectionsDetailActivity;

public final class EditClickListener implements View.OnClickListener
{
	private final ConnectionsDetailActivity activity;


	public EditClickListener(ConnectionsDetailActivity.DetailAdapter owner, ConnectionsDetailActivity activity)
	{
		this.activity = activity;
	}


	@Override
	public final void onClick(View view)
	{
		ConnectionsDetailActivity.startEdit(activity);
	}

}
