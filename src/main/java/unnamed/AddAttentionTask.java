/*
 * Looks up a public account's details for userId, stores the account on the activity, then
 * subscribes to it. All UI effects go through activity.handler: 312 is sent on all three paths,
 * 313 carries a success or failure string as its object, and 311 follows only a successful
 * subscribe.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.IMMessageListActivity;

/**
 * 获取公共账号详细信息并添加关注
 * 
 */
public final class AddAttentionTask implements Runnable {
	private IMMessageListActivity activity;
	private final String        userId;
    
    public AddAttentionTask(IMMessageListActivity activity, String userId) {
        super();
        this.activity = activity;
        this.userId = userId;
	}

	@Override
	public final void run() {
		PublicAccountApi api = new PublicAccountApi(activity);
		
		ApiResult apiResult = api.getPublicAccountDetail(userId);
		if ("0".equals(apiResult.code)) {
			PublicAccount account = (PublicAccount) apiResult.getResult();
			IMMessageListActivity.setPublicAccount(activity, account);
			// Subscribing is tried only after the detail lookup returned code "0", with "1" as the
			// first argument.
			apiResult = api.subscribe("1", userId);
			if ("0".equals(apiResult.code)) {
				activity.handler.obtainMessage(312).sendToTarget();
				// The stored account is read back and null-checked because the detail result can
				// be null. When it is present, it is marked isAttend "1" and saved through the
				// activity's DAO.
				if (IMMessageListActivity.getPublicAccount(activity)!=null) {
				    IMMessageListActivity.getPublicAccount(activity).isAttend = "1";
				    IMMessageListActivity.getPublicAccountDao(activity).updatePublicAccount(IMMessageListActivity.getPublicAccount(activity));
				}
				String msg = activity.getResources().getString(com.ralreno.cqyd.R.string.attention_add_suc);
				activity.handler.obtainMessage(313, msg).sendToTarget();
				activity.handler.obtainMessage(311).sendToTarget();
			} else {
				activity.handler.obtainMessage(312).sendToTarget();
				String msg = activity.getResources().getString(com.ralreno.cqyd.R.string.attention_add_fail);
				activity.handler.obtainMessage(313, msg).sendToTarget();
			}
		} else {
			// A failed detail lookup shows the same failure text as a failed subscribe, so the
			// user cannot tell the two apart.
			activity.handler.obtainMessage(312).sendToTarget();
			String msg = activity.getResources().getString(com.ralreno.cqyd.R.string.attention_add_fail);
			activity.handler.obtainMessage(313, msg).sendToTarget();
		}
	}
}
