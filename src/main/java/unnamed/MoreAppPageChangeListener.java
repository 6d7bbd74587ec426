/*
 * Makes the tab pager wrap around and loads the app list of the selected category. Selecting
 * either end page jumps to an inner page, and the title at the selected position is turned into a
 * category index that requestPage uses to load that tab's list.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.ralreno.oncon.activity.MoreAppActivity;

public final class MoreAppPageChangeListener implements ViewPager.OnPageChangeListener {

    private MoreAppActivity moreAppActivity;

    public MoreAppPageChangeListener(MoreAppActivity moreAppActivity) {
        this.moreAppActivity = moreAppActivity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        String tab = moreAppActivity.tabTitles.get(position);

        /**
         * viewpager循环滚动
         */
        if (position == 0) {
            MoreAppActivity.getViewPager(moreAppActivity).setCurrentItem(moreAppActivity.tabTitles.size() - 2, true);
        } else if (position == moreAppActivity.tabTitles.size() - 1) {
            MoreAppActivity.getViewPager(moreAppActivity).setCurrentItem(1, true);
        }

        // A title with a comma is cut to the text before the first comma, so a title "Games,12" is
        // looked up as "Games".
        if (moreAppActivity.tabTitles.get(position).contains(",")) {
            tab = moreAppActivity.tabTitles.get(position).split(",")[0];
        }

        /**
         * 定位应用类别索引
         */
        int tabIndex = MoreAppActivity.indexOfTab(moreAppActivity, tab);

        /**
         * 选择应用类别，并加载其相应的应用列表数据
         */
        MoreAppActivity.requestPage(moreAppActivity, tabIndex);
    }
}
