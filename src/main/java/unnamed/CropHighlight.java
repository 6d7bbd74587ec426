package unnamed;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Crop box state with public fields that are set directly. After cropRect or imageMatrix changes,
 * call updateDisplayRect to refresh mappedRect.
 */
public final class CropHighlight {
    public CropMode mode;
    public View view;
    public final Paint overlayPaint;
    public final Paint dimPaint;

    /**
     * 在图形上下文进行绘制
     */
    public final Paint borderPaint;
    /**
     * 目标位图矩阵
     */
    public Matrix imageMatrix;
    /**
     * 裁剪矩形区域
     */
    public RectF cropRect;
    /**
     * 原图矩形区域
     */
    public RectF imageRect;
    /**
     *图形显示矩形区域，显示矩阵(用于将之对图形重绘)
     */
    public Rect mappedRect;

    /**
     * 宽高比
     */
    public float aspectRatio;

    /**
     * 是否为固定宽高比例：true表示为固定，false表示不定 例如当前为1:1，若为不定，意味我可以裁剪尺寸为3:2的
     */
    public boolean fixedAspect;

    /**
     * 是否剪切圆形
     */
    public boolean circleCrop;
    /**
     * 裁剪宽度操作杆区域
     */
    public Drawable widthHandle;
    /**
     * 裁剪高度操作杆区域
     */
    public Drawable heightHandle;
    /**
     * 图形显示指示区域
     */
    public Drawable indicatorDrawable;

    /**
     * 是否聚焦
     */
    public boolean focused;

    public CropHighlight(View view) {
        this.mode = CropMode.None;
        this.fixedAspect = false;
        this.circleCrop = false;
        this.overlayPaint = new Paint();
        this.dimPaint = new Paint();// 可理解为绘制被裁剪图形暗淡覆盖图形时的画笔
        this.borderPaint = new Paint();
        this.view = view;
    }

    /**
     * Invalidates the view only on an actual change.
     */
    public final void setMode(CropMode mode) {
        if (mode != this.mode) {
            this.mode = mode;
            this.view.invalidate();
        }
    }

    /**
     * Casts truncate toward zero, so 10.7 becomes 10.
     */
    public final Rect getCropRect() {
        return new Rect((int) this.cropRect.left, (int) this.cropRect.top,
                (int) this.cropRect.right, (int) this.cropRect.bottom);
    }

    /**
     * Maps a copy, so cropRect stays in image coordinates. Edges round to nearest, so 10.5 becomes
     * 11. imageMatrix and cropRect must be non-null.
     */
    public Rect computeDisplayRect() {
        RectF displayRect = new RectF(this.cropRect.left, this.cropRect.top,
                this.cropRect.right, this.cropRect.bottom);

        // Set the current image matrix to convert image coords to
        // screen coords
        Matrix m = this.imageMatrix;

        // now convert the displayRect to screen coordinates
        m.mapRect(displayRect);

        // now convert the display rect to an integer Rect
        Rect result = new Rect(Math.round(displayRect.left),
                Math.round(displayRect.top), Math.round(displayRect.right),
                Math.round(displayRect.bottom));
        return result;
    }

    public final void updateDisplayRect() {
        this.mappedRect = this.computeDisplayRect();
    }

    public enum CropMode {
        /* None of modes. */
        None,
        /* Crop window can move. */
        Move,
        /* Crop window can grow or shrink. */
        Grow,
    }
}
