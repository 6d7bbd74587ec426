/*
 * Starts the adapter's shared player when a cell's thumbnail is tapped, and hides that cell's
 * thumbnail image.
 */
package unnamed;

import android.view.View;

final class AlbumVideoPlayListener
		implements View.OnClickListener {
	private AlbumAdapter adapter;
	private final AlbumAdapter.ViewHolder holder;

	AlbumVideoPlayListener(AlbumAdapter adapter,
			AlbumAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		// A tap while already playing leaves playback running.
		if (!adapter.player.isPlaying()) {
			adapter.player.start();
		}
		holder.image.setVisibility(View.GONE);
	}
}
