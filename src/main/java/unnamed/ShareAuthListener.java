/*
 * Authorization callback for sharing from SpeakImageActivity. Only onComplete acts: it sends 9001
 * to the record-state handler when built for SINA and 9002 when built for TENCENT.
 */
package unnamed;

import android.os.Bundle;

import com.ralreno.oncon.activity.SpeakImageActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

public final class ShareAuthListener implements SocializeListeners.UMAuthListener {
	private SpeakImageActivity activity;
	private final SHARE_MEDIA media;

	public ShareAuthListener(SpeakImageActivity speakImageActivity,
			SHARE_MEDIA share_media) {
		this.activity = speakImageActivity;
		this.media = share_media;
	}

	@Override
	public final void onStart(SHARE_MEDIA platform) {

	}

	@Override
	public final void onComplete(Bundle value, SHARE_MEDIA platform) {
		// The check uses the media given to the constructor, not the callback's platform argument;
		// any other media sends nothing.
		if (this.media==SHARE_MEDIA.SINA) {
			SpeakImageActivity.getRecordStateHandler(activity).sendEmptyMessage(9001);
		}
		if (this.media==SHARE_MEDIA.TENCENT) {
			SpeakImageActivity.getRecordStateHandler(activity).sendEmptyMessage(9002);
		}
	}

	@Override
	public final void onError(SocializeException e, SHARE_MEDIA platform) {

	}

	@Override
	public final void onCancel(SHARE_MEDIA platform) {

	}
}
