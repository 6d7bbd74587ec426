/*
 * Upload callback that forwards the returned image URL to the ImageUrlCallback. It forwards only
 * when the upload succeeded and the URL is non-empty; any other outcome produces no call.
 */
package unnamed;

import android.text.TextUtils;

import com.ralreno.oncon.activity.friendcircle.UI_MyDomainActivity;

final class MyDomainFetchCallback implements ImageUploader.UploadCallback {
	private final UI_MyDomainActivity.ImageUrlCallback listener;

	MyDomainFetchCallback(MyDomainFetchRunnable myDomainFetchRunnable, UI_MyDomainActivity.ImageUrlCallback callback) {
		this.listener = callback;
	}

	@Override
	public void onResult(boolean succeed, String result) {
		if (succeed && !TextUtils.isEmpty(result)) {
			listener.onImageUrl(result);
		}
	}
}
