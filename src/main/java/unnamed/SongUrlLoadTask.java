/*
 * Fetches a song's play address on a background thread. It first stores a fresh music API and
 * network checker on the activity, where SongInfoLoadTask later reads them through the getters. If
 * connected, it asks for the address. A "0" code with a non-empty URL goes to the activity's
 * handler as what 1000 with the URL, and every other outcome sends 1002.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.music.SendMusicActivity;

/**
 * 获取播放地址线程任务
 */
public final class SongUrlLoadTask implements Runnable {

	private SendMusicActivity activity;
	private final String songId;

	public SongUrlLoadTask(SendMusicActivity activity, String songId) {
		this.activity = activity;
		this.songId = songId;
	}

	/* (非 Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		SendMusicActivity.setMusicApi(activity, new MyyuleApi(activity, new SongUrlCallback(this)));
		ApiResult retBaseEntity = new ApiResult();
		// 获取网络状态
		SendMusicActivity.setNetworkChecker(activity, new NetworkChecker(activity));
		if (SendMusicActivity.getNetworkChecker(activity).isConnected()) {
			// 已联网
		    // 获取播放地址
			retBaseEntity = SendMusicActivity.getMusicApi(activity)
					.playSong(songId);
			if (retBaseEntity != null) {
				if ("0".equals(retBaseEntity.code)) {
					// 已获取到播放地址
					String url = (String) retBaseEntity.getResult();
					if (!AppUtils2.isEmpty(url)) {
					    Message msg = new Message();
						msg.what = 1000;
						msg.obj = url;
						SendMusicActivity.getHandler(activity).sendMessage(msg);
					} else {
					    SendMusicActivity.getHandler(activity).sendEmptyMessage(
								1002);
					}
				} else {
					// 获取播放地址失败
				    SendMusicActivity.getHandler(activity).sendEmptyMessage(
							1002);
				}
			} else {
			    SendMusicActivity.getHandler(activity).sendEmptyMessage(
						1002);
			}
		} else {
		    SendMusicActivity.getHandler(activity)
				.sendEmptyMessage(1002);
		}
	}
}
