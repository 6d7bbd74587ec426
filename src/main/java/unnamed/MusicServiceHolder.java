package unnamed;

import com.ralreno.oncon.music.MusicService;

/**
 * 持有当前的音乐播放服务；服务未被系统启动时使用自建的实例。
 */
public final class MusicServiceHolder {
    private static MusicServiceHolder instance;

    public MusicService musicService;

    public static synchronized MusicServiceHolder getInstance() {
        if (instance == null) {
            instance = new MusicServiceHolder();
        }
        if (instance.musicService == null) {
            instance.musicService = new MusicService();
        }
        return instance;
    }
}
