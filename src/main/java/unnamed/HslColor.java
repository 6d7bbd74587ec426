/*
 * Holds a hue, saturation and lightness, and provides the per-channel step of turning HSL back
 * into RGB.
 */
package unnamed;

public final class HslColor {
    public float hue = 0.0f;
    public float saturation = 0.0f;
    public float lightness = 0.0f;

    public HslColor(float h, float s, float l) {
        hue = h;
        saturation = s;
        lightness = l;
    }

    /**
     * Wraps vH once into 0..1, then ramps from v1 to v2 below 1/6, holds v2 below 1/2, ramps back
     * until 2/3 and returns v1 after that.
     */
    static double hueToChannel(double v1, double v2, double vH) {
        if (vH < 0) {
            vH += 1;
        }

        if (vH > 1) {
            vH -= 1;
        }

        if ((6 * vH) < 1) {
            return (v1 + vH * ((v2 - v1) * 6));
        }

        if ((2 * vH) < 1) {
            return v2;
        }

        if ((3 * vH) < 2) {
            return (v1 + (v2 - v1) * (0.6666666666666666 - vH) * 6);
        }

        return v1;
    }
}
