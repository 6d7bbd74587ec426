/*
 * Loads song details for the activity's song id on a background thread. If the activity's network
 * checker reports a connection and the API returns code "0", the result object goes to the
 * activity's handler as what 1001. No connection, a null result or any other code sends 1002
 * instead.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.music.SendMusicActivity;

/**
 * 音乐详情加载线程
 */
public final class SongInfoLoadTask implements Runnable {

    private SendMusicActivity activity;

    public SongInfoLoadTask(SendMusicActivity activity) {
	this.activity = activity;
    }

    /* (非 Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
	// This empty result is replaced by the API call when connected, and is never sent.
	ApiResult retBaseEntity = new ApiResult();
	if (SendMusicActivity.getNetworkChecker(activity).isConnected()) {
	    retBaseEntity = SendMusicActivity.getMusicApi(activity)
		    .getSongDetail(SendMusicActivity
			    .getSongId(activity));
	    if (retBaseEntity != null && "0".equals(retBaseEntity.code)) {
		Message msg = new Message();
		msg.what = 1001;
		msg.obj = retBaseEntity.getResult();
		SendMusicActivity.getHandler(activity).sendMessage(msg);
	    } else {
		SendMusicActivity.getHandler(activity).sendEmptyMessage(
			1002);
	    }
	} else {
	    SendMusicActivity.getHandler(activity).sendEmptyMessage(1002);
	}
    }
}
