/*
 * Mutable width/height pair returned by AppUtils.getViewTargetSize and used as the decode target.
 */
package unnamed;

public final class ImageSize {
    public int width, height;
}
