/*
 * Runs a follow or unfollow request for the profile in the detail activity and reports the outcome
 * to that activity's handler as a message code. The action string is compared with the two
 * localized button labels to pick the request. A success also sends an application-wide broadcast.
 * Codes 7 and 8 belong to follow and codes 9 and 10 to unfollow, with the lower code of each pair
 * meaning success.
 */
package unnamed;

import android.content.Intent;
import android.os.Message;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.connections.ConnectionsDetailActivity;
import com.ralreno.oncon.application.MyApplication;

import org.json.JSONObject;

public final class AttentionTask implements Runnable
{
	private final String action;
	private ConnectionsDetailActivity activity;


	public AttentionTask(ConnectionsDetailActivity activity, String action)
	{
		this.activity = activity;
		this.action = action;
	}


	@Override
	public final void run()
	{
		// Stays 0 until a branch is chosen. An exception before that point, or an action matching
		// neither label, therefore sends no message.
		int failCode = 0;
		try
		{
			if (activity.getString(R.string.btn_follow).equals(action))
			{
				// Set before the network call, so any exception from the call or from the JSON
				// parsing is reported as a follow failure.
				failCode = 8;
				final JSONObject jsonObject = ConnectionsDetailActivity.getApiClient(activity).followUser(UserSession.getInstance().account, ConnectionsDetailActivity.getMobile(activity));
				if (jsonObject != null)
				{
					final String val = AppUtils.getJsonObject(jsonObject, "response").getString("result");
					// The result is read as a string from the nested "response" object, and "0"
					// means success.
					if ("0".equals(val))
					{
						Intent intent=new Intent("ONCON_MYATTENTION_CHANGEED");
						MyApplication.getInstance().sendBroadcast(intent);

						ConnectionsDetailActivity.getHandler(activity).sendEmptyMessage(7);
					}
					else if ("14001".equals(val))
					{
						// A result of "14001" reaches the handler exactly like success, as code 7,
						// but without the broadcast.
						ConnectionsDetailActivity.getHandler(activity).sendEmptyMessage(7);
					}
					else
					{
						// Any other result travels in obj so the handler can use it; for example,
						// result "5" gives what 8 and obj "5".
						final Message message = new Message();
						message.what = 8;
						message.obj = val;
						ConnectionsDetailActivity.getHandler(activity).sendMessage(message);
					}
				}
				else
				{
					// A null response gives the same code 8 but with no obj.
					ConnectionsDetailActivity.getHandler(activity).sendEmptyMessage(8);
				}
			}
			else if (activity.getString(R.string.btn_unfollow).equals(action))
			{
				// Follows the same pattern as follow, so every failure of the unfollow call maps
				// to 10.
				failCode = 10;
				final JSONObject jsonObject = ConnectionsDetailActivity.getApiClient(activity).cancelAttention(UserSession.getInstance().account, ConnectionsDetailActivity.getMobile(activity));
				if (jsonObject != null)
				{
					final String val = AppUtils.getJsonObject(jsonObject, "response").getString("result");
					if ("0".equals(val))
					{
						Intent intent=new Intent("ONCON_MYATTENTION_CHANGEED");
						MyApplication.getInstance().sendBroadcast(intent);

						ConnectionsDetailActivity.getHandler(activity).sendEmptyMessage(9);
					}
					else
					{
						final Message message = new Message();
						message.what = 10;
						message.obj = val;
						ConnectionsDetailActivity.getHandler(activity).sendMessage(message);
					}
				}
				else
				{
					ConnectionsDetailActivity.getHandler(activity).sendEmptyMessage(10);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Only reached after failCode was set, so the handler learns which of the two actions
			// failed.
			if (failCode != 0)
			{
				ConnectionsDetailActivity.getHandler(activity).sendEmptyMessage(failCode);
			}
		}

	}

}
