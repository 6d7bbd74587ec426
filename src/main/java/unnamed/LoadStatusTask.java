/*
 * Downloads the messages between the logged-in user and the given account, then posts the result
 * to the detail activity's handler: what 5 when the code is "0", and what 6 otherwise.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.connections.ConnectionsDetailActivity;

public final class LoadStatusTask implements Runnable
{
	private final String account;
	private ConnectionsDetailActivity activity;

	public LoadStatusTask(ConnectionsDetailActivity activity, String account)
	{
		this.activity = activity;
		this.account = account;
	}

	@Override
	public final void run()
	{
		ConnectionsDetailActivity.setLoading(activity, true);
		// Raises both the general and the status-specific loading flags before the call.
		ConnectionsDetailActivity.setStatusLoading(activity, true);
		// The first argument is the session's own account and the second is the account given at
		// construction.
		final ApiResult downapiResult = new ImApiClient(activity).downloadMessages(UserSession.getInstance().account, account);
		if ("0".equals(downapiResult.code))
		{
			final Message message = Message.obtain();
			message.obj = downapiResult;
			message.what = 5;
			ConnectionsDetailActivity.getHandler(activity).sendMessage(message);
		}
		else
		{
			final Message message = Message.obtain();
			message.obj = downapiResult;
			message.what = 6;
			ConnectionsDetailActivity.getHandler(activity).sendMessage(message);
		}
	}

}
