/*
 * Runnable that defers one call, setImageRotateBitmapResetBase on the view with the given
 * RotatableBitmap and recenter flag, so it can be posted and run later.
 */
package unnamed;

import com.ralreno.core.util.corpimage.ImageViewTouchBase;

public final class BitmapSetter implements Runnable {
    private final RotatableBitmap bitmap;
    private final boolean recenter;
    private ImageViewTouchBase view;

    public BitmapSetter(ImageViewTouchBase view,RotatableBitmap bitmap,boolean recenter){
        this.view=view;
        this.bitmap=bitmap;
        this.recenter=recenter;
    }
    @Override
    public void run() {
        view.setImageRotateBitmapResetBase(bitmap, recenter);
    }

}
