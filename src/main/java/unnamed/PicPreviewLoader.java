/*
 * Builds the preview pager for the activity's image list. It creates one Fc_LocalImageView for
 * each item with a non-blank path and wires each to refresh and selection callbacks owned by this
 * loader. Blank items are left out, so the tapped position is shifted down to index the shorter
 * view list. The loader then sets the title, adapter and current page, and only the page shown
 * loads its image.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.image.Fc_LocalImageView;
import com.ralreno.oncon.activity.friendcircle.image.Fc_PicPreviewOrDeleteActivity;

import java.util.ArrayList;

/**
 * 生成预览图片页面
 * 
 */
public final class PicPreviewLoader implements Runnable {
    Fc_PicPreviewOrDeleteActivity activity;

    public PicPreviewLoader(final Fc_PicPreviewOrDeleteActivity source) {
        this.activity = source;
    }

    @Override
    public void run() {
        // A null or empty image list leaves the pager untouched.
        if (Fc_PicPreviewOrDeleteActivity.getImages(activity) == null || Fc_PicPreviewOrDeleteActivity.getImages(activity).size() <= 0)
            return;
        Fc_PicPreviewOrDeleteActivity.setCount(activity, Fc_PicPreviewOrDeleteActivity.getImages(activity).size());
        // The original tapped index is kept because the loop below compares against it while the
        // position itself keeps shrinking.
        int tapped = Fc_PicPreviewOrDeleteActivity.getPosition(activity);
        if (Fc_PicPreviewOrDeleteActivity.getImages(activity).get(0) != null && Fc_PicPreviewOrDeleteActivity.getImages(activity).get(0).isCamera) {
            // 第一个为拍照，点击预览时剔除第一个
            Fc_PicPreviewOrDeleteActivity.setPosition(activity, Fc_PicPreviewOrDeleteActivity.getPosition(activity) - 1);
        }
        Fc_PicPreviewOrDeleteActivity.setViews(activity, new ArrayList<>());
        for (int i = 0; i < Fc_PicPreviewOrDeleteActivity.getCount(activity); i++) {
            ImageItem imageItem = Fc_PicPreviewOrDeleteActivity.getImages(activity).get(i);
            if (imageItem == null || AppUtils.isBlank(imageItem.imagePath)) {
                System.out.println("未加入VIEW：" + i + "   " + imageItem);
                // Each skipped item before the tapped one moves the page left by one, except a
                // camera item, which was already counted above. For example, take [camera with a
                // blank path, a, blank, c] with c tapped at 3. The camera step gives 2, the blank
                // item gives 1, and the views [a, c] open on c.
                if (i < tapped && (imageItem == null || !imageItem.isCamera)) {
                    Fc_PicPreviewOrDeleteActivity.setPosition(activity, Fc_PicPreviewOrDeleteActivity.getPosition(activity) - 1);
                }
                continue;
            } else {
                Fc_LocalImageView localImageView = new Fc_LocalImageView(activity);
                localImageView.bind(Fc_PicPreviewOrDeleteActivity.getImages(activity), i, Fc_PicPreviewOrDeleteActivity.getCount(activity), "preview");
                localImageView.setListener(new PicPreviewRefreshCallback(this));
                localImageView.setSelectListener(new PicPreviewSelectListener(this));
                Fc_PicPreviewOrDeleteActivity.getViews(activity).add(localImageView);
            }
        }
        // position + 1 is added as numbers before the string concatenation, so page 0 of 2 shows
        // "1/2".
        Fc_PicPreviewOrDeleteActivity.getTitleView(activity).setText(Fc_PicPreviewOrDeleteActivity.getPosition(activity) + 1 + "/" + Fc_PicPreviewOrDeleteActivity.getViews(activity).size());
        Fc_PicPreviewOrDeleteActivity.setPagerAdapter(activity, new ViewPagerAdapter(Fc_PicPreviewOrDeleteActivity.getViews(activity)));
        Fc_PicPreviewOrDeleteActivity.getViewPager(activity).setAdapter(Fc_PicPreviewOrDeleteActivity.getPagerAdapter(activity));
        Fc_PicPreviewOrDeleteActivity.getViewPager(activity).setCurrentItem(Fc_PicPreviewOrDeleteActivity.getPosition(activity));
        Fc_LocalImageView localImageView = (Fc_LocalImageView) Fc_PicPreviewOrDeleteActivity.getViews(activity).get(Fc_PicPreviewOrDeleteActivity.getPosition(activity));
        localImageView.loadImage();
    }
}
