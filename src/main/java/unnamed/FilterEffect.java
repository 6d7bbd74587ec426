package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * 图片滤镜：按颜色矩阵重新绘制整张图片。
 */
public final class FilterEffect {
    private final ColorMatrix matrix;

    public FilterEffect(ColorMatrix matrix) {
        this.matrix = matrix;
    }

    /** 饱和度（0 为黑白，1 为原样） */
    public static FilterEffect saturation(float value) {
        ColorMatrix m = new ColorMatrix();
        m.setSaturation(value);
        return new FilterEffect(m);
    }

    /** 各通道乘以系数再加上偏移 */
    public static FilterEffect scale(float r, float g, float b, float offset) {
        return new FilterEffect(new ColorMatrix(new float[] {
                r, 0, 0, 0, offset,
                0, g, 0, 0, offset,
                0, 0, b, 0, offset,
                0, 0, 0, 1, 0 }));
    }

    public static FilterEffect sepia() {
        return new FilterEffect(new ColorMatrix(new float[] {
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0 }));
    }

    public final Bitmap apply(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }
}
