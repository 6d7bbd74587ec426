/*
 * Toggles playback on the shared music service. While it is playing, a click stops it and closes
 * the activity. While it is in the STOPED state, a click streams the cached song's save path from
 * the media host and asks the handler to show the stop label. In any other state a click does
 * nothing.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.music.MusicService;
import com.ralreno.oncon.music.ShowMusicActivity;

/**
 * 播放/暂停按钮事件监听
 */
public final class PlayToggleListener implements View.OnClickListener {

    private ShowMusicActivity activity;

    public PlayToggleListener(ShowMusicActivity activity) {
	this.activity = activity;
    }

    /* (非 Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
	// 判断是否已在播放
	if (MusicServiceHolder.getInstance().musicService.isPlaying()) {
	    // 停止播放
	    MusicServiceHolder.getInstance().musicService.stop();
	    activity.finish();
	}else if(MusicServiceHolder.getInstance().musicService.state==MusicService.State.STOPED){
	    MusicServiceHolder.getInstance().musicService.play("http://media2.myyule.cn/"+SongCacheManager.getInstance().getSavePath());
	    ShowMusicActivity.getHandler(activity).sendEmptyMessage(1);
	}
    }

}
