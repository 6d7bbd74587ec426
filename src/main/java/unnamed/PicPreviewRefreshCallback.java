/*
 * Relays a local image view's onImageLoaded to the preview activity by sending what 0 to its
 * handler. The handler is reached through the owning loader.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.image.Fc_LocalImageView;

final class PicPreviewRefreshCallback implements Fc_LocalImageView.ImageCallback {
	private PicPreviewLoader owner;

	PicPreviewRefreshCallback(PicPreviewLoader picPreviewLoader) {
		this.owner = picPreviewLoader;
	}

	@Override
	public void onImageLoaded() {
		owner.activity.handler.obtainMessage(0).sendToTarget();
	}
}
