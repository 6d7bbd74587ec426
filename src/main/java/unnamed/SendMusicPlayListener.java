/*
 * Play button for the share screen, used once song info has loaded. A click on the song whose id
 * is in MyApplication.playingSongId stops it if it is playing, and otherwise restarts it. A click
 * on any other song switches to it. Both the restart and the switch record the id, cache the
 * song's details in SongCacheManager and stream its save path from the media host. Without song
 * info, the same toasts as the confirm button are shown.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.music.SendMusicActivity;

/**
 * 选择音乐分享——播放按钮事件监听器
 */
public final class SendMusicPlayListener implements View.OnClickListener {

    private SendMusicActivity activity;

    public SendMusicPlayListener(SendMusicActivity activity) {
	this.activity = activity;
    }

    /* (非 Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
	// 已获取到音乐信息
	if (SendMusicActivity.hasSongInfo(activity)) {
	    // MyApplication.playingSongId holds the songId last started here, so a match means this click
	    // toggles the same song.
	    if (SendMusicActivity.getSongInfo(activity).songId
		    .equals(MyApplication.getInstance().playingSongId)) {
		// 判断是否已在播放
		if (MusicServiceHolder.getInstance().musicService.player.isPlaying()) {
		    // 停止播放
		    MusicServiceHolder.getInstance().musicService.stop();
		} else {
		    // 播放新的音乐
		    // 停止上一次播放
		    MusicServiceHolder.getInstance().musicService.stop();
		    // Both branches call stop before playing again. This restart branch plays before
		    // caching, while the new-song branch below caches first.
		    MyApplication.getInstance().playingSongId = SendMusicActivity
			    .getSongInfo(activity).songId;
		    MusicServiceHolder.getInstance().musicService.play(
			    "http://media2.myyule.cn/"
				    + SendMusicActivity.getSongInfo(activity).savePath);
		    // The cache entry takes its id, name and singer from the activity's getters, and its
		    // cover and path from the song info.
		    SongCacheManager.getInstance().cacheSong(
			    SendMusicActivity.getSongId(activity),
			    SendMusicActivity.getSongName(activity),
			    SendMusicActivity.getSinger(activity),
			    SendMusicActivity.getSongInfo(activity).largeCover,
			    SendMusicActivity.getSongInfo(activity).savePath);
		}
	    } else {
		// 停止上一次播放
		MusicServiceHolder.getInstance().musicService.stop();
		MyApplication.getInstance().playingSongId = SendMusicActivity
			.getSongInfo(activity).songId;
		SongCacheManager.getInstance().cacheSong(
			SendMusicActivity.getSongId(activity),
			SendMusicActivity.getSongName(activity),
			SendMusicActivity.getSinger(activity),
			SendMusicActivity.getSongInfo(activity).largeCover,
			SendMusicActivity.getSongInfo(activity).savePath);
		MusicServiceHolder.getInstance().musicService.play(
			"http://media2.myyule.cn/"
				+ SendMusicActivity.getSongInfo(activity).savePath);
	    }
	} else {
	    if (!SendMusicActivity.isLoadFailed(activity)) {
		// 正在获取音乐信息
		Toast.makeText(activity, activity
			.getString(R.string.music_getting),
			Toast.LENGTH_LONG).show();
	    } else {
		// 当前音乐不能够分享
		Toast.makeText(activity, "无法获取音乐资源，请选择其他歌曲",
			Toast.LENGTH_LONG).show();
	    }
	}

    }
}
