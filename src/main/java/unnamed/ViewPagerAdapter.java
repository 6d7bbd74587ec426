/*
 * Pages a fixed list of prebuilt views in a ViewPager. instantiateItem adds the view to the pager
 * and returns the view itself as the page key, which is why isViewFromObject compares by identity;
 * destroyItem removes the same view.
 */
package unnamed;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public final class ViewPagerAdapter extends PagerAdapter {
	private List<View> pages;

	public ViewPagerAdapter(List<View> pages) {
		this.pages = pages;
	}
	
	@Override
	public final int getCount(){
		return pages!=null ? pages.size() : 0;
	}
	
	/**
	 * 将当前的pagerview添加到container中，返回view
	 */
	@Override
	public final Object instantiateItem(View container, int position){
		((ViewPager)container).addView(pages.get(position), 0);
		return pages.get(position);
	}

	@Override
	public final boolean isViewFromObject(View v, Object o) {
		return v==o;
	}
	
	/**
	 * 从container中删除啊view
	 */	
	@Override
	public final void destroyItem(View container, int position, Object object){
		((ViewPager)container).removeView(pages.get(position));
	}

	@Override
	public final void finishUpdate(View container) {
	}
	
	@Override
	public final void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public final Parcelable saveState() {
		// Nothing is saved for the pager, and restoreState ignores whatever it receives.
		return null;
	}

	@Override
	public final void startUpdate(View view) {
	}
}
