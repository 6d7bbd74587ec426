package unnamed;

import android.graphics.Bitmap;

/**
 * 在主线程把定制包中的下拉图片放到会话列表的下拉区域；图片不存在时用默认图标。
 */
final class PulldownAvatarApplier implements Runnable {
    private PulldownRunnable owner;
    private final String url;

    PulldownAvatarApplier(PulldownRunnable owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void run() {
        if (owner.fragment.listView == null) {
            return;
        }
        Bitmap bmp = BitmapCache.getInstance().requestBitmapFromCustomizedPackage(url);
        if (bmp != null) {
            owner.fragment.listView.setHeaderImage(bmp);
        } else {
            new PulldownDefaultAvatarApplier(owner).run();
        }
    }
}
