/*
 * Completion listener that ignores the event; the adapter passed to its constructor is not stored.
 */
package unnamed;

import android.media.MediaPlayer;

final class EmptyCompletionListener
		implements MediaPlayer.OnCompletionListener {

	@SuppressWarnings("unused")
	EmptyCompletionListener(AlbumAdapter adapter) {

	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
	}
}
