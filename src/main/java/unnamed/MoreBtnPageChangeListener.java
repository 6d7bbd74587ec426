/*
 * Keeps the page indicator dots under the more-buttons pager in step with the selected page;
 * scroll callbacks do nothing.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.im.ui.common.IMMessageMoreBtnBar;

public final class MoreBtnPageChangeListener implements ViewPager.OnPageChangeListener {
	private IMMessageMoreBtnBar moreBar;

	public MoreBtnPageChangeListener(IMMessageMoreBtnBar moreBtnBar) {
		this.moreBar = moreBtnBar;
	}

	public final void onPageScrollStateChanged(int state) {
	}

	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public final void onPageSelected(int position) {
		// Each of the first pageCount children of pointerLayout must be an ImageView. With
		// pageCount 3 and position 1, child 1 gets the selected dot and children 0 and 2 get the
		// normal one.
		for (int i = 0; i < this.moreBar.pageCount; i++) {
			if (position == i) {
				((ImageView) this.moreBar.pointerLayout.getChildAt(i))
						.setImageResource(
								R.drawable.ic_view_page_pointer_s);
			} else {
				((ImageView) this.moreBar.pointerLayout.getChildAt(i))
						.setImageResource(
								R.drawable.ic_view_page_pointer_n);
			}
		}
	}
}
