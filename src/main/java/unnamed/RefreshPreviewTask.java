/*
 * Rebuilds the preview pager from the activity's image list with a fresh PreviewPagerAdapter and
 * then moves to the current index. A null or empty list leaves the pager as it is.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.image.Fc_PicPreviewOrSelectActivity;

public final class RefreshPreviewTask implements Runnable {

	private Fc_PicPreviewOrSelectActivity activity;

	public RefreshPreviewTask(Fc_PicPreviewOrSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (Fc_PicPreviewOrSelectActivity.getImages(this.activity) != null
				&& Fc_PicPreviewOrSelectActivity.getImages(this.activity).size() > 0) {
			// A camera entry at the head of the list is dropped and the index is shifted down by
			// one, so it still points at the same picture. Example: index 3 over camera, a, b, c
			// picks c, and after the shift index 2 over a, b, c still picks c.
			if (Fc_PicPreviewOrSelectActivity.getImages(this.activity).get(0) != null && ((ImageItem) Fc_PicPreviewOrSelectActivity.getImages(this.activity).get(0)).isCamera) {
				Fc_PicPreviewOrSelectActivity.setCurrentIndex(this.activity,
						Fc_PicPreviewOrSelectActivity.getCurrentIndex(this.activity) - 1);
				Fc_PicPreviewOrSelectActivity.getImages(this.activity).remove(0);
			}
			Fc_PicPreviewOrSelectActivity.getViewPager(this.activity).setAdapter(
					this.activity.new PreviewPagerAdapter(
							Fc_PicPreviewOrSelectActivity.getImages(this.activity)));
			Fc_PicPreviewOrSelectActivity.getViewPager(this.activity)
					.setCurrentItem(Fc_PicPreviewOrSelectActivity.getCurrentIndex(this.activity));
		}
	}
}
