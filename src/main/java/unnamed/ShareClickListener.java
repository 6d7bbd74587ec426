/*
 * Shares the profile card of the detail activity through its share helper. It passes the name,
 * work info, image and position, plus a link made from a fixed base address with the profile's
 * mobile number appended as the mobile query parameter.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.connections.ConnectionsDetailActivity;

final class ShareClickListener implements View.OnClickListener
{
	private MoreClickListener host;


	ShareClickListener(MoreClickListener moreClickListener)
	{
		host = moreClickListener;
	}


	@Override
	public final void onClick(View view)
	{
		ConnectionsDetailActivity.share(host.activity, ConnectionsDetailActivity.getConnectionInfo(host.activity).name, ConnectionsDetailActivity.getConnectionInfo(host.activity).workInfo, ConnectionsDetailActivity.getConnectionInfo(host.activity).image, "http://s.share.example/interperson/share/index?mobile=" + ConnectionsDetailActivity.getMobile(host.activity), ConnectionsDetailActivity.getConnectionInfo(host.activity).position);
	}

}
