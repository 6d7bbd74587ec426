/*
 * Once song info has loaded, a click builds a result Intent with the song's id, name, singer, save
 * path and both cover paths. It returns that Intent as RESULT_OK, stops playback and closes the
 * activity. Without song info, it shows a still-loading toast, or a cannot-share toast if loading
 * failed.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.music.SendMusicActivity;

/**
 * 选择音乐分享——确认按钮事件监听器
 */
public final class SendMusicConfirmListener implements View.OnClickListener {

    private SendMusicActivity activity;

    public SendMusicConfirmListener(SendMusicActivity activity) {
	this.activity = activity;
    }

    /* (非 Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
	// 已获取到音乐信息
	if (SendMusicActivity.hasSongInfo(activity)) {
	    Intent shareIntent = new Intent();
	    Bundle bun = new Bundle();
	    bun.putString("songId", SendMusicActivity.getSongInfo(activity)
		    .songId);
	    bun.putString("songName", SendMusicActivity.getSongInfo(activity)
		    .title);
	    // 歌手为空时使用页面上的歌手
	    if (AppUtils2.isEmpty(SendMusicActivity.getSongInfo(activity)
		    .singer)
		    || SendMusicActivity.getSongInfo(activity)
			    .singer.equalsIgnoreCase("null")) {
		// The song's own singer is replaced by the page's singer when it is empty or is the text
		// "null" in any case. If the page singer is also empty, it is first set to "", so the
		// bundle gets an empty string.
		if (AppUtils2.isEmpty(SendMusicActivity
			.getSinger(activity))) {
		    SendMusicActivity.setSinger(activity, "");
		}
		bun.putString("singer", SendMusicActivity
			.getSinger(activity));
	    } else {
		bun.putString("singer", SendMusicActivity.getSongInfo(activity)
			.singer);
	    }

	    bun.putString("songPath", SendMusicActivity
		    .getSongInfo(activity).savePath);
	    // When isEmpty reports a cover path as empty, the bundle gets "" instead of the field's
	    // value. The small cover below is handled the same way.
	    if (AppUtils2.isEmpty(SendMusicActivity.getSongInfo(activity)
		    .largeCover)) {
		bun.putString("bigImgPath", "");
	    } else {
		bun.putString("bigImgPath", SendMusicActivity
			.getSongInfo(activity).largeCover);
	    }
	    if (AppUtils2.isEmpty(SendMusicActivity.getSongInfo(activity)
		    .smallCover)) {
		bun.putString("smallImgPath", "");
	    } else {
		bun.putString("smallImgPath",
			SendMusicActivity.getSongInfo(activity)
				.smallCover);
	    }
	    shareIntent.putExtras(bun);
	    // The result must be set before finish is called, or it does not reach the calling
	    // activity.
	    activity.setResult(Activity.RESULT_OK, shareIntent);
	    // 停止播放
	    MusicServiceHolder.getInstance().musicService.stop();
	    activity.finish();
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
