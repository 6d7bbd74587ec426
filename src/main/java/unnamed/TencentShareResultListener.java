/*
 * Reports the outcome of a social post from SpeakImageActivity with a short toast. Code 200 shows
 * share_tencent_s; any other code shows share_tencent_f with the code appended, so 500 appends
 * "500".
 */
package unnamed;

import android.widget.Toast;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.SpeakImageActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public final class TencentShareResultListener implements SocializeListeners.SnsPostListener {
	private SpeakImageActivity activity;

	public TencentShareResultListener(SpeakImageActivity speakImageActivity) {
		this.activity = speakImageActivity;
	}

	@Override
	public final void onStart() {

	}

	@Override
	public final void onComplete(SHARE_MEDIA platform, int eCode,
			SocializeEntity entity) {
		if (eCode == 200) {
			Toast.makeText(
					activity,
					activity.getString(R.string.share_tencent_s),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(
					activity,
					activity.getString(R.string.share_tencent_f) + eCode,
					Toast.LENGTH_SHORT).show();
		}
	}
}
