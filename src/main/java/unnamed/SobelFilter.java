/*
 * Replaces an image in place with inverted Sobel edge strength. Each pixel is first reduced to a
 * gray level, and every interior pixel then gets the gray of level 255 minus its summed absolute
 * gradients, so edges turn dark and flat areas white. The one-pixel border keeps its colors.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Sobel算子边缘检测滤镜
 */
public final class SobelFilter implements ImageFilter {
    /**
     * 应用滤镜
     */
    @Override
    public BitmapPixels apply(final BitmapPixels pixels) {
        final int width = pixels.width;
        final int height = pixels.height;
        Paint[] paintTable = new Paint[256];
        for (int i = 0; i <= 255; i++) {
            Paint paint = new Paint();
            paint.setColor(Color.rgb(i, i, i));
            paintTable[i] = paint;
        }

        // Gradients read this gray snapshot and not pixels, so values written during the scan
        // don't feed later neighbors.
        int[][] graytable = new int[width][height];
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                final int r = pixels.getRed(x, y);
                final int g = pixels.getGreen(x, y);
                final int b = pixels.getBlue(x, y);

                double gray = 0.299 * r + 0.58 * g + 0.11 * b;
                graytable[x][y] = (int) gray;
            }
        }

        final int size = 3;
        for (int y = size / 2; y < height - size / 2; ++y) {
            for (int x = size / 2; x < width - size / 2; ++x) {

                // v1 subtracts the row above from the row below with weights 1,2,1, and v2
                // subtracts the right column from the left; a flat area gives 0, so 255 - 0
                // selects white.
                int v1 = -graytable[x - 1][y - 1] + graytable[x - 1][y - 1 + 2] - 2
                        * graytable[x - 1 + 1][y - 1] + 2 * graytable[x - 1 + 1][y - 1 + 2] -
                        graytable[x - 1 + 2][y - 1] + graytable[x - 1 + 2][y - 1 + 2];
                int v2 = graytable[x - 1][y - 1] + 2 * graytable[x - 1][y - 1 + 1] + graytable[x - 1][y - 1 + 2] -
                        graytable[x - 1 + 2][y - 1] - 2 * graytable[x - 1 + 2][y - 1 + 1] - graytable[x - 1 + 2][y - 1 + 2];
                int v = Math.abs(v1) + Math.abs(v2);
                v = BitmapPixels.clamp(v);
                pixels.setPixel(x, y, paintTable[255 - v].getColor());
            }
        }

        return pixels;
    }
}
