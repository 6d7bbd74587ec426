/*
 * Handles the Sina Weibo login button: records a statistics event, starts OAuth through the
 * activity's socialService with the activity as callback when the network is up, otherwise toasts
 * a network error; the third-party popup is dismissed either way.
 */
package unnamed;

import android.view.View;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.LoginActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 新浪微博登录事件监听
 * 
 *
 */
public final class SinaLoginClickListener implements View.OnClickListener {
	private LoginActivity activity;

	public SinaLoginClickListener(LoginActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		StatsReporter.reportEvent(
				activity.getApplicationContext(), EventIds.LOGIN_SINA,
				null, null);
		// 判断网络状态
		// 若网络异常则提示用户
		if (ImMessageUtils.isNetworkAvailable(activity)) {
			// 请求新浪认证
			activity.socialService.doOauthVerify(activity, SHARE_MEDIA.SINA,
					activity);
		} else {
			activity.showToastRes(R.string.networktimeout);
		}
		LoginActivity.getThirdPartyPopup(activity).dismiss();
	}

}
