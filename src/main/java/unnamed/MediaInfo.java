/*
 * Holds one relative media path, which is appended to the image and download directories.
 */
package unnamed;

public final class MediaInfo {
	public String path;

	public MediaInfo() {
	}
}
