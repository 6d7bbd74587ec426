/*
 * Sets the play button label of the given ShowMusicActivity on the handler's thread. A message
 * with what 0 shows the play text, what 1 shows the stop text, and any other value is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.music.ShowMusicActivity;

/**
 * 播放状态显示
 */
public final class PlayStateHandler extends Handler {

    private ShowMusicActivity activity;

    public PlayStateHandler(ShowMusicActivity activity) {
	super();
	this.activity = activity;
    }

    /* (非 Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public final void handleMessage(Message msg) {
	// PlayToggleListener sends what 1 right after it starts playback.
	switch (msg.what) {
	case 0:
	    // 停止播放
	    ShowMusicActivity.getPlayButton(activity).setText(activity.getString(R.string.music_play));
	    break;
	case 1:
	    // 正在播放
	    ShowMusicActivity.getPlayButton(activity).setText(activity.getString(R.string.music_stop));
	    break;
	default:
	    break;
	}
    }

}
