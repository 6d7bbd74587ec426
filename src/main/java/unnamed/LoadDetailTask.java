/*
 * Fetches the person profile for the activity's query mobile and query type, then posts the
 * ApiResult to its handler: what 1 when the code is "0", and what 2 otherwise.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.connections.ConnectionsDetailActivity;

public final class LoadDetailTask implements Runnable
{
	private ConnectionsDetailActivity activity;

	public LoadDetailTask(ConnectionsDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		// Both loading flags are raised before the request; nothing in this task lowers them.
		ConnectionsDetailActivity.setLoading(activity, true);
		ConnectionsDetailActivity.setDetailLoading(activity, true);
		// The query type is sent as its decimal string, so 2 becomes "2".
		final ApiResult apiResult = new ImApiClient(activity).getPersonInfo(ConnectionsDetailActivity.getQueryMobile(activity), String.valueOf(ConnectionsDetailActivity.getQueryType(activity)));
		if ("0".equals(apiResult.code))
		{
			// Message.obtain reuses a pooled message. In both branches obj carries the whole
			// result, so the handler can read error details too.
			final Message message = Message.obtain();
			message.obj = apiResult;
			message.what = 1;
			ConnectionsDetailActivity.getHandler(activity).sendMessage(message);
		}
		else
		{
			final Message message = Message.obtain();
			message.obj = apiResult;
			message.what = 2;
			ConnectionsDetailActivity.getHandler(activity).sendMessage(message);
		}

	}

}
