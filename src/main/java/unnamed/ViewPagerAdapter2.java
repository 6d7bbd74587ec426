/*
 * Serves a fixed list of ready-made page views to a ViewPager, each view acting as its own key
 * object. instantiateItem adds the page at the container's index 0 and returns it, destroyItem
 * removes it again, and isViewFromObject compares by identity. No state is saved or restored.
 */
package unnamed;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * ViewPager的通用适配器类，管理与UI相关的页面View列表。
 */
public final class ViewPagerAdapter2 extends PagerAdapter {

    /** 页面视图列表 */
    private ArrayList<View> pages;

    public ViewPagerAdapter2(ArrayList<View> views) {
        this.pages = views;
    }

    /** 移除指定位置的页面 */
    @Override
    public final void destroyItem(View container, int position, Object object) {
        // Positions at or past the list end are skipped instead of throwing.
        if (position < pages.size())
            ((ViewPager) container).removeView(pages.get(position));
    }

    /** 空实现 */
    @Override
    public final void finishUpdate(View view) {
    }

    /** 获取页面总数 */
    @Override
    public final int getCount() {
        return pages.size();
    }

    /** 将指定位置的页面加入ViewPager */
    @Override
    public final Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pages.get(position), 0);
        return pages.get(position);
    }

    /** 判断视图是否与对象对应 */
    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** 空实现 */
    @Override
    public final void restoreState(Parcelable state, ClassLoader loader) {
    }

    /** 不保存状态 */
    @Override
    public final Parcelable saveState() {
        // Returning null means the pager gets no adapter state to restore later.
        return null;
    }

    /** 空实现 */
    @Override
    public final void startUpdate(View view) {
    }

}
