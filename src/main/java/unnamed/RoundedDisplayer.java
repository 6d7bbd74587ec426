/*
 * Displayer that draws bitmaps as rounded rectangles and sets resources plainly.
 * RoundedBitmapDrawable paints the bitmap through a clamped BitmapShader. On each bounds change, a
 * matrix stretches the source rectangle to fill the bounds (minus any border), and draw fills a
 * rounded rectangle with that shader. The shown constructors always leave border at 0, so the
 * whole bitmap maps onto the whole bounds.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class RoundedDisplayer implements Displayer {
    private int cornerRadius, border;

    public RoundedDisplayer(int cornerRadius) {
        this(cornerRadius, 0);
    }
    private RoundedDisplayer(int cornerRadius, int marginPixels) {
        this.cornerRadius = cornerRadius;
        this.border = 0;
    }

    @Override
    public final void displayBitmap(Bitmap bitmap, ImageView image) {
        // A new drawable is built on each call, holding this displayer's radius.
        image.setImageDrawable(new RoundedBitmapDrawable(bitmap, cornerRadius, border));
    }
    @Override
    public final void displayResource(int resourceId, ImageView image) {
        image.setImageResource(resourceId);
    }

    public static final class RoundedBitmapDrawable extends Drawable {
        private RectF borderRect = new RectF();
        private BitmapShader shader;
        private Paint paint;
        private float radius;
        private RectF sourceRect;
        private int border;

        public RoundedBitmapDrawable(Bitmap bitmap, int cornerRadius, int borderRadius) {
            this.radius = cornerRadius;
            this.border = borderRadius;
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // The source area is the bitmap inset by the border on every side. With border 0, it
            // is the full bitmap.
            sourceRect = new RectF(borderRadius, borderRadius, bitmap.getWidth() - borderRadius, bitmap.getHeight() - borderRadius);
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);
        }

        @Override
        protected final void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            borderRect.set(border, border, bounds.width() - border, bounds.height() - border);
            Matrix shaderMatrix = new Matrix();
            // FILL scales each axis independently, so the aspect ratio is not kept. A 200×100
            // bitmap in 100×100 bounds is scaled by 0.5 horizontally and 1 vertically.
            shaderMatrix.setRectToRect(sourceRect, borderRect, Matrix.ScaleToFit.FILL);
            shader.setLocalMatrix(shaderMatrix);
        }
        @Override
        public final void draw(Canvas canvas) {
            // The area outside the rounded corners is left unpainted.
            canvas.drawRoundRect(borderRect, radius, radius, paint);
        }
        @Override
        public final int getOpacity() {
            // Reported as translucent because the corners are transparent.
            return PixelFormat.TRANSLUCENT;
        }
        @Override
        public final void setFilterBitmap(boolean filter) {
            paint.setFilterBitmap(filter);
            invalidateSelf();
        }
        @Override
        public final void setDither(boolean dither) {
            paint.setDither(dither);
            invalidateSelf();
        }
        @Override
        public final void setAlpha(int alpha) {
            // Skipping an unchanged alpha avoids a needless redraw.
            if (alpha == paint.getAlpha()) {
                return;
            }
            paint.setAlpha(alpha);
            invalidateSelf();
        }
        @Override
        public final void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
            invalidateSelf();
        }
        @Override
        public final void setColorFilter(int color, PorterDuff.Mode mode) {
            paint.setColorFilter(new PorterDuffColorFilter(color, mode));
            invalidateSelf();
        }
    }
}
