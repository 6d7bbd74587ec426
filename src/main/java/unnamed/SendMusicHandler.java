/*
 * Applies the send-music screen's results on the thread of the Looper it was created on. These
 * results are fetch success or failure toasts and flags, song details with a cover lookup, and
 * play-button icon swaps. Song data arrives in message.obj. The cover is read from the image
 * directory or downloaded, and CoverImageCallback then shows and caches it through this handler's
 * activity field.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.music.SendMusicActivity;

import java.io.File;

public final class SendMusicHandler extends Handler {
	/**
	 * Package-private so CoverImageCallback can reach the activity and its cover name.
	 */
	SendMusicActivity activity;

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		// message.obj must be the media URL string, which is stored on the activity's current song
		// info.
		case 1000:
			Toast.makeText(this.activity,
					this.activity.getString(R.string.music_get_success), Toast.LENGTH_LONG)
					.show();
			SendMusicActivity.setFetchSucceeded(this.activity, true);
			String mediaURL = (String) message.obj;
			SendMusicActivity.getSongInfo(this.activity).mediaUrl = mediaURL;
			break;
		case 1001:
			SendMusicActivity.setSongInfo(this.activity, (SongInfo) message.obj);
			// The message's song info is at once replaced by the activity's received song info, so
			// the fields read below come from that one.
			SendMusicActivity.setSongInfo(this.activity,
					SendMusicActivity.getReceivedSongInfo(this.activity));
			// A song chosen by its id comes without name and singer: the fetched ones are kept for
			// the player.
			if (AppUtils.isBlank(SendMusicActivity.getSongName(this.activity))) {
				SendMusicActivity.setSongName(this.activity, SendMusicActivity.getSongInfo(this.activity).title);
			}
			if (AppUtils.isBlank(SendMusicActivity.getSinger(this.activity))) {
				SendMusicActivity.setSinger(this.activity, SendMusicActivity.getSongInfo(this.activity).singer);
			}
			// The name "large_" plus song id links this lookup to the cache write in
			// CoverImageCallback.
			this.activity.coverImageName = ("large_" + SendMusicActivity.getSongInfo(this.activity).songId);
			File imageFile = new File(AppConfig.imagePath + this.activity.coverImageName);
			File file = imageFile.getParentFile();
			// Creates the image directory before the file check and before any download is cached
			// into it.
			if (!file.exists())
				file.mkdirs();
			// Use the cached cover if present, otherwise download it
			if (imageFile.exists()) {
				Bitmap cover = BitmapFactory.decodeFile(AppConfig.imagePath
						+ this.activity.coverImageName);
				SendMusicActivity.getCoverView(this.activity).setImageBitmap(
						cover);
			} else if (!AppUtils.isBlank(SendMusicActivity.getSongInfo(this.activity).largeCover)) {
				SendMusicActivity
						.getImageLoader(this.activity)
						.loadImage("http://media2.myyule.cn/"
								+ SendMusicActivity.getSongInfo(this.activity).largeCover,
								R.id.music_send_pic, new CoverImageCallback(
										this));
			}
			break;
		case 1002:
			Toast.makeText(
					this.activity,
					this.activity.getString(R.string.music_get_fails), Toast.LENGTH_LONG)
					.show();
			SendMusicActivity.setFetchSucceeded(this.activity, false);
			SendMusicActivity.setFetchFailed(this.activity, true);
			break;
		case 2001:
			// 2001 and 2004 show the stop icon; 2002 and 2003 show the play icon.
			SendMusicActivity.getPlayButton(this.activity).setImageResource(
					R.drawable.music_stop);
			break;
		case 2002:
			SendMusicActivity.getPlayButton(this.activity).setImageResource(
					R.drawable.music_play);
			break;
		case 2003:
			SendMusicActivity.getPlayButton(this.activity).setImageResource(R.drawable.music_play);
			break;
		case 2004:
			SendMusicActivity.getPlayButton(this.activity).setImageResource(R.drawable.music_stop);
			break;
		default:
			break;
		}
	}

	public SendMusicHandler(SendMusicActivity activity) {
		super();
		this.activity = activity;
	}
}
