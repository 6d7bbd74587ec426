package unnamed;

/**
 * Data for one album cell: its path, a selection flag, and marked, which makes AlbumGridItemView
 * show the camera tile.
 */
public final class AlbumItem {
	public String path;
	public boolean selected = false;
	public boolean marked = false;
}
