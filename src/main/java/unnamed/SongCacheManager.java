package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * 当前播放的歌曲，以及本次会话中播放过的歌曲 id。
 */
public final class SongCacheManager {
    private static SongCacheManager instance;

    public ArrayList<String> songs = new ArrayList<String>();
    private String currentId;
    private String songId;
    private String songName;
    private String singer;
    private String coverPath;
    private String savePath;

    public static synchronized SongCacheManager getInstance() {
        if (instance == null) {
            instance = new SongCacheManager();
        }
        return instance;
    }

    public final String getCurrentId() {
        return currentId;
    }

    public final void setCurrentId(String id) {
        currentId = id;
    }

    public final void cacheSong(String songId, String songName, String singer, String coverPath, String savePath) {
        this.songId = songId;
        this.songName = songName;
        this.singer = singer;
        this.coverPath = coverPath;
        this.savePath = savePath;
        if (songId != null && !songs.contains(songId)) {
            songs.add(songId);
        }
    }

    public final String getSongId() {
        return songId;
    }

    public final String getSongName() {
        return songName;
    }

    public final String getSinger() {
        return singer;
    }

    public final String getCoverPath() {
        return coverPath;
    }

    public final String getSavePath() {
        return savePath;
    }

    /** 离开聊天界面时清除：停止播放，忘记播放过的歌曲。 */
    public final void clearCache(Context context) {
        MusicServiceHolder.getInstance().musicService.stop();
        songs.clear();
        currentId = null;
    }
}
