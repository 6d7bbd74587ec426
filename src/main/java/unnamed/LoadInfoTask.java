/*
 * Fetches a person's background by user id and posts the ApiResult to the detail activity's
 * handler: what 3 when the code is "0", and what 4 otherwise.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.connections.ConnectionsDetailActivity;

public final class LoadInfoTask implements Runnable
{
	private final String userId;
	private ConnectionsDetailActivity activity;

	public LoadInfoTask(ConnectionsDetailActivity activity, String userId)
	{
		this.activity = activity;
		this.userId = userId;
	}

	@Override
	public final void run()
	{
		// Only the general loading flag is raised here, while the detail and status loaders also
		// set their own flags.
		ConnectionsDetailActivity.setLoading(activity, true);
		final ApiResult apiResult = new ImApiClient(activity).getPersonBackground(userId);
		if ("0".equals(apiResult.code))
		{
			final Message message = Message.obtain();
			message.obj = apiResult;
			message.what = 3;
			ConnectionsDetailActivity.getHandler(activity).sendMessage(message);
		}
		else
		{
			// The failed result is still attached, so the handler can inspect its code.
			final Message message = Message.obtain();
			message.obj = apiResult;
			message.what = 4;
			ConnectionsDetailActivity.getHandler(activity).sendMessage(message);
		}

	}

}
