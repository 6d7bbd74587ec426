package unnamed;

import com.ralreno.oncon.music.MusicService;

/**
 * 聊天界面中音乐消息使用的播放器（与音乐分享界面共用同一个播放服务）。
 */
public final class MusicPlayerHolder {
    private static MusicPlayerHolder instance;

    public MusicService player;

    public static synchronized MusicPlayerHolder getInstance() {
        if (instance == null) {
            instance = new MusicPlayerHolder();
        }
        instance.player = MusicServiceHolder.getInstance().musicService;
        return instance;
    }

    public final void stop() {
        player.stop();
    }

    public final void release() {
        player.stop();
        player.player.release();
        MusicServiceHolder.getInstance().musicService = null;
    }
}
