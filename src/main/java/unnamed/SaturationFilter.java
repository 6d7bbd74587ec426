/*
 * Tints an image in place with the hue and saturation of one chosen color. The constructor derives
 * these once and builds a table that maps each gray level to a lightness. apply reduces each pixel
 * to a gray level, looks up its lightness and rebuilds RGB from the fixed hue and saturation, so
 * only brightness varies across the image.
 */
package unnamed;

import android.graphics.Color;

/**
 * 饱和度滤镜
 */
public final class SaturationFilter implements ImageFilter {

    private double hue = 0.0d;
    private double saturation = 0.0d;

    private double[] lookupTable = new double[256];

    /**
     * rgb2hsl returns hue, lightness and saturation in that order, so index 2 is saturation. It is
     * then scaled twice by the same factor below 1 and capped at 1.
     */
    public SaturationFilter(int color, int percentage) {
        final double[] hsl = rgb2hsl(color);
        hue = hsl[0];
        saturation = hsl[2];

        final double alpha = 0.7529411764705882;
        saturation *= alpha;
        saturation *= alpha;

        // limit range
        saturation = saturation < 1 ? saturation : 1;

        // reset look up table
        for (int i = 0; i < 256; i++) {
            final int level = i;
            final double[] levelHsl = rgb2hsl(Color.rgb(level, level, level));
            // Gray level i has lightness i/255, raised by the constant factor 1 + 64/128/9 ≈
            // 1.0556 and capped at 1; 128 gives about 0.530 and 255 gives 1.
            double l = levelHsl[1] * ((128 - Math.abs(64)) / 128.0 / 9.0 + 1.0);
            lookupTable[i] = l < 1 ? l : 1;
        }
    }

    /**
     * Returns {hue in [0,1), lightness, saturation}, each from 0 to 1; for (255,0,0) this is
     * lightness 0.5, saturation 1/(2-1-0) = 1 and hue 0.
     */
    private static double[] rgb2hsl(int color) {
        final double[] hsl = new double[3];

        // compute max and min value
        int maxValue = 0;
        int minValue = 0;

        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        if (r > g) {
            maxValue = r;
            minValue = g;
        } else {
            maxValue = g;
            minValue = r;
        }

        if (b > maxValue) {
            maxValue = b;
        } else if (b < minValue) {
            minValue = b;
        }

        // compute l
        hsl[1] = ((double) (maxValue + minValue) / 2.0 / 255.0);

        if (maxValue == minValue) {
            hsl[0] = 0;
            hsl[2] = 0;

            return hsl;
        }

        // compute s
        final double dr = (double) r / 255;
        final double dg = (double) g / 255;
        final double db = (double) b / 255;

        final double dMax = (double) maxValue / 255;
        final double dMin = (double) minValue / 255;
        final double delta = dMax - dMin;

        if (hsl[1] < 0.5) {
            hsl[2] = delta / (dMax + dMin);
        } else {
            hsl[2] = delta / (2 - dMax - dMin);
        }

        // compute h
        if (r == maxValue) {
            hsl[0] = (dg - db) / delta;
        } else if (g == maxValue) {
            hsl[0] = 2 + (db - dr) / delta;
        } else {
            hsl[0] = 4 + (dr - dg) / delta;
        }

        hsl[0] /= 6;

        if (hsl[0] < 0) {
            hsl[0]++;
        }

        return hsl;
    }

    /**
     * Takes channel values on a 0..1 scale, multiplies each by 255 and passes it through
     * BitmapPixels.clamp before packing with Color.rgb.
     */
    private static int hsl2rgb(double r, double g, double b) {
        int red = 0;
        int green = 0;
        int blue = 0;

        red = BitmapPixels.clamp((int) (r * 255));
        green = BitmapPixels.clamp((int) (g * 255));
        blue = BitmapPixels.clamp((int) (b * 255));

        return Color.rgb(red, green, blue);
    }

    /**
     * Works on a 0..6 hue scale: it wraps h once by 6, rises from m1 to m2 over [0,1), holds m2 up
     * to 3, falls back over [3,4) and stays at m1 after that.
     */
    private static double huetorgb(double m1, double m2, double h) {
        if (h > 6.0) {
            h -= 6.0;
        } else if (h < 0) {
            h += (6.0);
        }

        if (h < 1) {
            return (m1 + (m2 - m1) * h);
        } else if (h < 3) {
            return m2;
        } else if (h < 4) {
            return (m1 + (m2 - m1) * (4.0 - h));
        } else {
            return m1;
        }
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

                // Integer division happens before the double conversion, so gray is a whole level
                // from 0 to 255 that indexes the table directly; (200,100,50) gives 12450/100 =
                // 124 and l ≈ 0.513.
                final double gray = (r * 30 + g * 59 + b * 11) / 100;

                final double l = lookupTable[(int) gray];
                final double h = hue;
                final double s = saturation;
                int argb = 0;
                // The test is false only when s is 0 or NaN, which gives a gray pixel of lightness
                // l.
                if (s > 0 || s < 0) {
                    // compute r, g, b
                    final double mr = 6.0 * h + 2.0;
                    final double mg = 6.0 * h;
                    final double mb = 6.0 * h - 2.0;
                    final double m2 = l > 0.5 ? l + s - l * s : l * (1 + s);
                    final double m1 = 2.0 * l - m2;
                    // color
                    final double dr = huetorgb(m1, m2, mr);
                    final double dg = huetorgb(m1, m2, mg);
                    final double db = huetorgb(m1, m2, mb);
                    argb = hsl2rgb(dr, dg, db);
                } else {
                    // color
                    final double dr = l;
                    final double dg = l;
                    final double db = l;
                    argb = hsl2rgb(dr, dg, db);
                }

                pixels.setPixel(x, y, argb);
            }
        }

        return pixels;
    }
}
