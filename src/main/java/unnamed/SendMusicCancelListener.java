/*
 * Back button for the music sharing screen. It stops the shared music service and closes the
 * activity without setting a result here.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.music.SendMusicActivity;

/**
 * 选择音乐分享——返回键事件监听器
 */
public final class SendMusicCancelListener implements View.OnClickListener {

    private SendMusicActivity activity;

    public SendMusicCancelListener(SendMusicActivity activity) {
	this.activity = activity;
    }

    /* (非 Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
	// 若正在播放，停止播放
	MusicServiceHolder.getInstance().musicService.stop();
	activity.finish();
    }
}
