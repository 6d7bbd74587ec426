/*
 * Supplies the app screen's ViewPager with pages from the activity's tabViewList and titles from
 * tabTitles; both lists are read by the same position, so they must stay the same length and
 * order.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralreno.oncon.activity.MoreAppActivity;

public final class MoreAppPagerAdapter extends PagerAdapter {

    private MoreAppActivity moreAppActivity;

    public MoreAppPagerAdapter(MoreAppActivity moreAppActivity) {
        this.moreAppActivity = moreAppActivity;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the view itself, so identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public final int getCount() {
        return moreAppActivity.tabViewList.size();
    }

    @Override
    public final void destroyItem(View view, int index, Object object) {
        ViewPager pViewPager = ((ViewPager) view);
        pViewPager.removeView(moreAppActivity.tabViewList.get(index));
    }

    @Override
    public final CharSequence getPageTitle(int index) {
        return moreAppActivity.tabTitles.get(index);
    }

    @Override
    public final Object instantiateItem(View view, int index) {
        // Adds the stored view rather than building one, so a view must be detached from any
        // parent before its index is instantiated again; Android's addView throws for a child that
        // already has a parent.
        ViewPager pViewPager = ((ViewPager) view);
        pViewPager.addView(moreAppActivity.tabViewList.get(index));
        return moreAppActivity.tabViewList.get(index);
    }
}
