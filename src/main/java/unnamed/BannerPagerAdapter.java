/*
 * Feeds a ViewPager with prebuilt banner ImageViews, where the image list and the item list are
 * matched by index. When a page is instantiated, its image is added to the pager and given a
 * BannerClickListener bound to the item at that index. Destroyed pages are only removed from the
 * pager and are not rebuilt.
 */
package unnamed;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public final class BannerPagerAdapter extends PagerAdapter
{
    private ArrayList<FourStrings> items;
    private ArrayList<ImageView> imageViews;
    Context context;

    public BannerPagerAdapter(Context ctx, ArrayList<FourStrings> items, ArrayList<ImageView> imageViews)
    {
        context = ctx;
        this.items = items;
        this.imageViews = imageViews;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        // Pages are keyed by the ImageView itself, which is what instantiateItem returns.
        return view == obj;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position)
    {
        // The page count comes from the item list but pages come from the image list, so the image
        // list needs at least as many entries as there are items.
        ImageView imageView = imageViews.get(position);
        ((ViewPager) container).addView(imageView);
        FourStrings fourStrings = items.get(position);
        imageView.setOnClickListener(new BannerClickListener(this, fourStrings));
        return imageView;
    }

    @Override
    public final void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    public final void startUpdate(View view) {}

    public final void finishUpdate(View view) {}

    public final void restoreState(Parcelable parcelable, ClassLoader classLoader) {}

    /**
     * No state is saved, so restoreState has nothing to read back.
     */
    public final Parcelable saveState() {
        return null;
    }
}
