/*
 * Handles the Tencent Weibo login button: records a statistics event, starts OAuth through the
 * activity's socialService with the activity as callback when the network is available, otherwise
 * toasts a network error; the third-party popup is dismissed in both cases.
 */
package unnamed;

import android.view.View;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.LoginActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 *  腾讯微博登录事件处理
 *
 */
public final class TencentLoginClickListener implements View.OnClickListener {
	private LoginActivity activity;

	public TencentLoginClickListener(LoginActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		StatsReporter.reportEvent(
				activity.getApplicationContext(), EventIds.LOGIN_TENCENT,
				null, null);
		// 判断网络状态
		// 若网络异常则提示用户
		if (ImMessageUtils.isNetworkAvailable(activity)) {
			// 请求腾讯微博认证
			activity.socialService.doOauthVerify(activity, SHARE_MEDIA.TENCENT,
					activity);
		} else {
			activity.showToastRes(R.string.networktimeout);
		}
		LoginActivity.getThirdPartyPopup(activity).dismiss();
	}

}
