/*
 * Keeps the face bar's page indicator in step with its pager. When a page is selected, the pointer
 * image at that index gets the selected drawable and every other pointer gets the normal one. The
 * scroll callbacks are empty, so only a settled page selection updates the indicator.
 */
package unnamed;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.ImageView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.im.ui.common.IMMessageFaceBar;

public final class FaceBarPageListener implements OnPageChangeListener {

    private IMMessageFaceBar faceBar;

    public FaceBarPageListener(IMMessageFaceBar faceBar) {
        this.faceBar = faceBar;
    }

    @Override
    public void onPageSelected(int position) {
        // Assumes pointerContainer holds at least pageCount ImageView children in page order,
        // since each child is cast. For position 2 with pageCount 4, children 0, 1 and 3 get the
        // normal pointer and child 2 the selected one.
        for (int i = 0; i < this.faceBar.pageCount; i++) {
            if (position == i) {
                ((ImageView) this.faceBar.pointerContainer.getChildAt(i))
                        .setImageResource(R.drawable.ic_view_page_pointer_s);
            } else {
                ((ImageView) this.faceBar.pointerContainer.getChildAt(i))
                        .setImageResource(R.drawable.ic_view_page_pointer_n);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

}
