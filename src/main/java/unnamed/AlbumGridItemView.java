/*
 * Renders one album grid cell. The constructor inflates the cell layout and keeps its four image
 * views in a ViewHolder. bind() then shows either a camera tile or a thumbnail, loaded through the
 * injected AlbumImageLoader with the injected DisplayOptions. bind() remembers the last loaded
 * path in currentPath, so rebinding the same item skips reloading, and it stores the adapter
 * position for getPosition(). Click handling is attached only to the thumbnail, not to the whole
 * cell.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.linj.cameralibrary.R;

public final class AlbumGridItemView extends RelativeLayout {
	private int position;
    /**
     * Public so outside code can reach the selection badge directly; it is the same view held in
     * views.selectedIcon.
     */
    public ImageView selectedIcon;
	private final ViewHolder views;
	private final AlbumImageLoader imageLoader;

	/**
	 * Path last passed to the loader; it is null after a marked item, so the next normal item
	 * always reloads.
	 */
	private String currentPath;
	private final DisplayOptions loadOptions;

	public AlbumGridItemView(Context context, AlbumImageLoader loader, DisplayOptions options) {

		super(context);

		inflate(context, R.layout.item_album_grid, this);

		ImageView thumbnail = (ImageView) findViewById(R.id.imgThumbnail);
		selectedIcon = (ImageView) findViewById(R.id.isselected);
		ImageView videoIcon = (ImageView) findViewById(R.id.videoicon);
		ImageView cameraIcon = (ImageView) findViewById(R.id.imgcamera);

		views = new ViewHolder(thumbnail, selectedIcon, videoIcon, cameraIcon);

		imageLoader = loader;
		loadOptions = options;
	}

	public final void bind(AlbumItem item, int pos, boolean highlight) {

		// Highlight visibility is set first, so for a marked item the branch below overrides it
		// and the badge stays hidden.
		if (highlight) {
			views.selectedIcon.setVisibility(View.VISIBLE);
		} else
			views.selectedIcon.setVisibility(View.GONE);
		// A marked item shows only the camera tile and clears currentPath.
		if (item.marked) {
			currentPath = null;
			views.videoIcon.setVisibility(View.GONE);
			views.thumbnail.setVisibility(View.GONE);
			views.selectedIcon.setVisibility(View.GONE);
			views.cameraIcon.setVisibility(View.VISIBLE);
			views.cameraIcon.setImageResource(R.drawable.icon_video);
		} else if ((currentPath == null) || (!currentPath.equals(item.path))) {
			views.thumbnail.setVisibility(View.VISIBLE);
			views.cameraIcon.setVisibility(View.GONE);

			imageLoader.displayImage(item.path, views.thumbnail, loadOptions);
			currentPath = item.path;
            views.selectedIcon.setTag(item.path);
			setTag(item.path);

			// Video detection is by substring, so any path containing "video" anywhere, such as in
			// a folder name, gets the video badge.
			if (currentPath.contains("video"))
				views.videoIcon.setVisibility(View.VISIBLE);
			else {
				views.videoIcon.setVisibility(View.GONE);
			}
		}
		position = pos;
	}

	public final int getPosition() {

		return position;
	}

	/**
	 * Overrides the View method, so a listener set on the cell fires only for taps on the
	 * thumbnail.
	 */
	public final void setOnClickListener(View.OnClickListener listener) {

		views.thumbnail.setOnClickListener(listener);
	}

	/**
	 * Plain holder for the four child views looked up once in the constructor.
	 */
	public final class ViewHolder {
		ImageView thumbnail;
		ImageView selectedIcon;
		ImageView videoIcon;
		ImageView cameraIcon;

		public ViewHolder(ImageView thumb, ImageView isSelected, ImageView videoIcon, ImageView cameraIcon) {

			thumbnail = thumb;
			selectedIcon = isSelected;
			this.videoIcon = videoIcon;
			this.cameraIcon = cameraIcon;
		}
	}
}
