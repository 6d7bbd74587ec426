package unnamed;

import com.ralreno.oncon.activity.friendcircle.image.Fc_PicPreviewOrSelectActivity;

/**
 * Select marks of the delete preview: reaching the limit shows the limit toast (message 0).
 */
final class PicPreviewSelectListener implements Fc_PicPreviewOrSelectActivity.SelectListener {
	private PicPreviewLoader owner;

	PicPreviewSelectListener(PicPreviewLoader owner) {
		this.owner = owner;
	}

	@Override
	public void onSelectChanged(int count) {
	}

	@Override
	public void onLimitReached() {
		owner.activity.handler.obtainMessage(0).sendToTarget();
	}
}
