/*
 * Umeng post listener that reports the share outcome with a centred short toast. A status of 200
 * shows the success text. Every other status shows the failure text.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.ralreno.cqyd.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 用于对分享时返回结果的回调进行处理，获取分享的平台及状态
 *
 *
 * @see #onStart()
 * @see #onComplete(SHARE_MEDIA,int,SocializeEntity) 
 */
public final class ShareResultListener implements SocializeListeners.SnsPostListener {
	
	private final Context context;

	public ShareResultListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onStart() {
	}
	
	@Override
	public final void onComplete(SHARE_MEDIA platformType, int eCode, SocializeEntity entity) {
		//Using the Complete status code to get share status 
		if (eCode == 200) {
			// Successful email and SMS shares stay silent, but their failures still show the
			// failure toast.
			if (platformType == SHARE_MEDIA.EMAIL || platformType == SHARE_MEDIA.SMS) 
				return;
			else
				AppUtils.makeResultToast(context, context.getString(R.string.more_weibo_sharefinish), Gravity.CENTER, 0, 0, Toast.LENGTH_SHORT).show();
		} else {
			AppUtils.makeResultToast(context, context.getString(R.string.more_weibo_sharefail), Gravity.CENTER, 0, 0, Toast.LENGTH_SHORT).show();
		}
	}
}
