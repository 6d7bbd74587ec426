/*
 * Shares app text and image to Sina or Tencent Weibo from a worker thread. Content comes from a
 * local cache when it was stored less than a day ago; otherwise it is fetched with
 * getAppTemplateInfo, shared, and written back to the cache with the current time. Any other
 * platform builds no content and does nothing further.
 */
package unnamed;

import android.os.Looper;
import android.text.TextUtils;

import com.ralreno.oncon.activity.LoginActivity;
import com.ralreno.oncon.application.MyApplication;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;

/**
 * 社交分享
 * 
 *
 */
public final class ShareRunnable implements Runnable {

	private LoginActivity activity;

	private final SHARE_MEDIA media;
	
	public ShareRunnable(LoginActivity activity, final SHARE_MEDIA media){
		this.activity = activity;
		this.media = media;
	}
	@Override
	public final void run() {
		// Gives this thread a Looper so the share work can queue messages on it; Looper.prepare
		// throws if the thread already has one.
		Looper.prepare();
		final BaseShareContent content;
		switch (this.media) {
		case SINA:
			content = new SinaShareContent();
			break;
		case TENCENT:
			content = new TencentWbShareContent();
			break;
		default:
			content = null;
			break;
		}
		if (content != null) {
			final long time = MyApplication.getInstance().appController.getShareTime();
			// A time of 0 means nothing cached yet. Within the day, empty cached text shares
			// nothing and does not fetch.
			if (time > 0
					&& System.currentTimeMillis() - time < 24 * 60 * 60 * 1000) {
				String text = MyApplication.getInstance().appController.getShareCache();
				if (!TextUtils.isEmpty(text)) {
					// 分隔符需按字面匹配
					String[] args = text.split("\\|\\|\\|");
					content.setShareContent(args[0]);
					if (args.length > 1 && !TextUtils.isEmpty(args[1])) {
						content.setShareImage(new UMImage(
								this.activity, args[1]));
					}
					// 输入分享内容
					activity.socialService
							.setShareMedia(content);
					activity.socialService
							.directShare(activity, this.media,
									new ShareNoopListener(this));
				}
			} else {
				ImApiClient client = new ImApiClient(this.activity);
				ApiResult result = client.getAppTemplateInfo(
						MyApplication.getInstance().appController.getAppId(),
						2);
				if ("0".equals(result.code)) {
					ShareInfo si = (ShareInfo) result.getResult();
					if (si != null) {
						if (!TextUtils.isEmpty(si.image)) {
							content.setShareImage(new UMImage(
									this.activity.getApplicationContext(), si.image));
						}
						content.setShareContent(si.text + " " + si.href);
						if (!TextUtils.isEmpty(si.href)) {
							content.setTargetUrl(si.href);
						}
						// Stored as text, a space, href, then ||| and the image, matching the
						// split above.
						MyApplication.getInstance().appController.setShareCache(
								si.text + " " + si.href + "|||" + si.image);
						MyApplication.getInstance().appController
								.setShareTime(System.currentTimeMillis());
						// 输入分享内容
						activity.socialService
								.setShareMedia(content);
						activity.socialService
								.directShare(activity, this.media,
										new ShareNoopListenerB(this));
					}
				}
			}
			// Runs what the share queued on this thread's looper, then lets the thread end.
			AppUtils.loopQueued();
		}
	}
}
