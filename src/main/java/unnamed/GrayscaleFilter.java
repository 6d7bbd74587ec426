/*
 * Turns each pixel gray in place by writing one weighted luminance to all three channels, and
 * returns the same object.
 */
package unnamed;

/**
 * 灰阶滤镜
 */
public final class GrayscaleFilter implements ImageFilter {
    public GrayscaleFilter() {
    }

    @Override
    public BitmapPixels apply(final BitmapPixels pixels) {
        final int width = pixels.width;
        final int height = pixels.height;
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                final int r = pixels.getRed(x, y);
                final int g = pixels.getGreen(x, y);
                final int b = pixels.getBlue(x, y);

                // Weights 0.3, 0.59 and 0.11 are truncated: (200,100,50) gives about 60 + 59 + 5.5
                // = 124.5, written as 124.
                int newGrayLevel = (int) (g * 0.59 + r * 0.3 + b * 0.11);

                pixels.setArgb(x, y, newGrayLevel, newGrayLevel, newGrayLevel);
            }
        }

        return pixels;
    }
}
