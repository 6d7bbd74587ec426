/*
 * Binds a list of album entries to grid cells and owns one MediaPlayer that every cell shares.
 * getView inflates or reuses a cell through a ViewHolder. For a marked entry it shows a fixed
 * add-video image; for any other entry it loads the thumbnail through the image loader and wires a
 * tap that starts the shared player. preparePlayer resets and prepares that same player for a
 * surface and a path, so playback state belongs to the adapter, not to a cell.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralreno.cqyd.R;

import java.util.List;

@SuppressLint("NewApi")
public final class AlbumAdapter extends BaseAdapter {

	private List<AlbumItem> items;

	private Context context;

	private AlbumImageLoader imageLoader;
	private DisplayOptions displayOptions;

	/**
	 * Package-visible so the play listener and the static preparePlayer can reach it; it is
	 * created once in the constructor and reused across resets.
	 */
	MediaPlayer player;

	public AlbumAdapter(Context context, List<AlbumItem> items,
			AlbumImageLoader imageLoader, DisplayOptions displayOptions) {
		new AlbumAdapterHandler(this);
		this.context = context;
		this.items = items;
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;

		player = new MediaPlayer();
		player.setOnCompletionListener(new EmptyCompletionListener(this));

	}

	@Override
	public int getCount() {
		return items.size();
	}

	private AlbumItem getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Cells are recycled: a null convertView means a new inflation and holder, otherwise the
		// holder kept in the tag is reused, so each branch below sets every view's visibility
		// again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_camera_album, null);
			holder = new ViewHolder();
			holder.preview = (TextureView) convertView
					.findViewById(R.id.preview_video);
			holder.image = (ImageView) convertView
					.findViewById(R.id.imgcamera);
			holder.videoIcon = (ImageView) convertView
					.findViewById(R.id.videoicon);
			holder.selectedIcon = (ImageView) convertView
					.findViewById(R.id.isselected);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AlbumItem item = getItemAt(position);
		if (item != null) {
			if (item.marked) {

				holder.videoIcon.setVisibility(View.GONE);
				holder.preview.setVisibility(View.GONE);
				holder.image.setVisibility(View.VISIBLE);

				holder.image.setImageResource(R.drawable.add_video);
				// A recycled cell may still carry a play listener from an unmarked entry, so the
				// listener is cleared here.
				holder.image.setOnClickListener(null);
				holder.image.setClickable(false);
			} else {
				holder.videoIcon.setVisibility(View.VISIBLE);
				holder.preview.setVisibility(View.GONE);
				holder.image.setVisibility(View.VISIBLE);

				holder.selectedIcon.setTag(item.path);
				imageLoader.displayImage(item.path,
						holder.image, displayOptions);

				holder.image.setOnClickListener(new
						AlbumVideoPlayListener(this, holder));
			}
		}
		return convertView;
	}

	// 重置播放器并准备播放指定的视频，失败时忽略
	@SuppressWarnings("deprecation")
	static void preparePlayer(AlbumAdapter adapter, Surface surface,
			String path) {
		try {
			// reset comes first so the player accepts a new data source whatever state it was in;
			// prepare blocks until ready, and any exception is swallowed, leaving the player
			// unprepared.
			adapter.player.reset();
			adapter.player.setAudioStreamType(
					AudioManager.STREAM_MUSIC);
			adapter.player.setDataSource(path);
			adapter.player.setSurface(surface);
			adapter.player.setLooping(true);
			adapter.player.prepare();
			adapter.player.seekTo(0);
		} catch (Exception ex) {
		}
	}

	static final class ViewHolder {
		public ImageView image;
		public TextureView preview;
		public ImageView videoIcon;
		public ImageView selectedIcon;
	}

}
