package unnamed;

import android.os.Handler;
import android.os.Message;

final class AlbumAdapterHandler extends Handler {
	private AlbumAdapter adapter;

	AlbumAdapterHandler(AlbumAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Message 0 with a non-null obj calls preparePlayer with no surface and no
		// path.
		switch (msg.what) {
		case 0:
			Object obj = msg
					.obj;
			if (obj != null)
				AlbumAdapter.preparePlayer(adapter, null, null);
			break;
		default:
			break;
		}
	}
}
