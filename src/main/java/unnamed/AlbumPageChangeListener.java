/*
 * Keeps a page counter in step with the pager: each page selection writes the one-based position
 * over the adapter's count, or 0/0 when there is no adapter, and scroll callbacks do nothing.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.ralreno.camera.AlbumItemAty;

public final class AlbumPageChangeListener implements ViewPager.OnPageChangeListener {
	private AlbumItemAty activity;

	public AlbumPageChangeListener(AlbumItemAty activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int position) {
		if (AlbumItemAty.getPager(activity).getAdapter() != null) {
			// Position is zero-based, so selecting position 2 of 5 pages shows 3/5.
			AlbumItemAty.getPhotoCountView(activity).setText(
					(position + 1) + "/"
							+ AlbumItemAty.getPager(activity).getAdapter().getCount());
		} else {
			AlbumItemAty.getPhotoCountView(activity).setText("0/0");
		}
	}

}
