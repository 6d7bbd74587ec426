/*
 * Recolors an image in place to one fixed hue. Each pixel's RGB is converted to HSL, its hue is
 * replaced by the filter's hue while its saturation and lightness stay, and the result goes back
 * to opaque RGB through HslColor.hueToChannel. The hue is in degrees, clamped to 0..359.
 */
package unnamed;

public final class HueFilter implements ImageFilter {

    // limit range
    private float hue = Math.max(0.0f, Math.min(359.0f, 150.0f));

    public HueFilter(float h) {
        hue = Math.max(0.0f, Math.min(359.0f, h));
    }

    @Override
    public BitmapPixels apply(final BitmapPixels pixels) {
        // One HslColor is reused for every pixel, and all three of its fields are rewritten each
        // time.
        HslColor hc = new HslColor(this.hue, 0, 0);

        final int width = pixels.width;
        final int height = pixels.height;
        for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
                final int r = pixels.getRed(x, y);
                final int g = pixels.getGreen(x, y);
                final int b = pixels.getBlue(x, y);

                final double dr = r / 255.0;
                final double dg = g / 255.0;
                final double db = b / 255.0;

                final double cmin = Math.min(Math.min(dr, dg), db);
                final double cmax = Math.max(Math.max(dr, dg), db);

                final double delta = cmax - cmin;

                // Lightness is the mean of the largest and smallest channel; for (255,0,0) it is
                // 0.5, and saturation is 1/(2-1-0) = 1.
                hc.lightness = (float) (cmax + cmin) / 2;

                if (delta == 0) {
                    hc.hue = 0f;
                    hc.saturation = 0f;
                } else {
                    if (hc.lightness < 0.5) {
                        hc.saturation = (float) (delta / (cmax + cmin));
                    } else {
                        hc.saturation = (float) (delta / (2 - cmax - cmin));
                    }

                    // The pixel's own hue is computed here but then overwritten by the filter's
                    // hue, so only saturation and lightness from this branch reach the output.
                    final double del_R = ((cmax - dr) / 6.0 + delta / 2.0) / delta;
                    final double del_G = ((cmax - dg) / 6.0 + delta / 2.0) / delta;
                    final double del_B = ((cmax - db) / 6.0 + delta / 2.0) / delta;

                    double H;

                    if (dr == cmax) {
                        H = del_B - del_G;
                    } else if (dg == cmax) {
                        H = 0.3333333333333333 + del_R - del_B;
                    } else {
                        H = 0.6666666666666666 + del_G - del_R;
                    }

                    if (H < 0) {
                        H += 1;
                    }

                    if (H > 1) {
                        H -= 1;
                    }

                    hc.hue = (int) (H * 360);

                }

                hc.hue = hue;

                byte red = 0;
                byte green = 0;
                byte blue = 0;

                // Only a filter hue of exactly 0 lands here; all channels then become lightness
                // times 255, whatever the saturation.
                if (hc.hue == 0) {
                    blue = (byte) (int) (hc.lightness * 255);
                    green = blue;
                    red = blue;
                } else {
                    final double hCalc = hc.hue / 360.0;
                    final double m2 = hc.lightness < 0.5 ? hc.lightness
                            * (1 + hc.saturation)
                            : (hc.lightness + hc.saturation)
                                    - (hc.saturation * hc.lightness);
                    final double m1 = 2 * hc.lightness - m2;

                    // Channels sample the hue cycle a third apart. For (255,0,0) at 120 degrees,
                    // m2 = 1 and m1 = 0; green reads 1/3 and gives 255, and blue reads 0 and gives
                    // 0.
                    red = (byte) (255 * HslColor.hueToChannel(m1, m2, hCalc + 0.33333333333333331));

                    green = (byte) (255 * HslColor.hueToChannel(m1, m2, hCalc));

                    blue = (byte) (255 * HslColor.hueToChannel(m1, m2, hCalc - 0.33333333333333331));
                }

                // Masking undoes the byte sign, and adding -16777216, which is 0xFF000000, sets
                // alpha to 255.
                final int argb = (blue & 0xFF) + (((green & 0xFF) << 8) + (((red & 0xFF) << 16) - 16777216));

                pixels.setPixel(x, y, argb);

            }
        }

        return pixels;
    }
}
