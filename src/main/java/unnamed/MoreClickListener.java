/*
 * Builds and shows the pop-up menu behind the detail screen's More button. The menu items'
 * listeners reach the activity through this object's package-private field.
 */
package unnamed;

import android.view.View;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.connections.ConnectionsDetailActivity;

import java.util.LinkedList;

public final class MoreClickListener implements View.OnClickListener
{
	/**
	 * Read by ShareClickListener and ComplainClickListener to reach the detail activity.
	 */
	final ConnectionsDetailActivity activity;


	public MoreClickListener(ConnectionsDetailActivity activity)
	{
		this.activity = activity;
	}


	@Override
	public final void onClick(View view)
	{
		final LinkedList<PopMenuItem2> buttonMap = new LinkedList<PopMenuItem2>();
		// The share item comes first and appears only when the profile's shareFlag is exactly "1";
		// the report item is always added.
		if ("1".equals(ConnectionsDetailActivity.getConnectionInfo(activity).shareFlag))
		{
			buttonMap.add(new PopMenuItem2(activity.getString(R.string.share_connections_card), new ShareClickListener(this)));
		}
		buttonMap.add(new PopMenuItem2(activity.getString(R.string.report), new ComplainClickListener(this)));
		ConnectionsDetailActivity.showPopMenu(activity, activity, view, buttonMap);
	}
}
