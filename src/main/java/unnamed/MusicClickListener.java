/*
 * Toggles playback of a music message from its play button. Each tap re-parses the message's music
 * info into musicView.musicInfo. If this message is already the current song, a stopped player
 * starts again and any active state stops. For any other message, the current playback is stopped
 * and this song becomes current, is cached and plays. Starting playback always needs a network
 * connection; without one, a short toast is shown and nothing changes.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.MsgMusicView;

public final class MusicClickListener implements View.OnClickListener {
    private MsgMusicView musicView;
    private final SIXmppMessage message;

    public MusicClickListener(MsgMusicView musicView, SIXmppMessage message) {
        this.musicView = musicView;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        NetworkChecker checker = new NetworkChecker(musicView.context);
        // Index 0 is the song id kept as playingSongId and cache key. Index 3 is appended to the
        // media base address to form the stream location.
        musicView.musicInfo = ExtendMsgParser.parseMusicInfo(message.textContent);
        String id = SongCacheManager.getInstance().getCurrentId();
        // No current song yields an empty id, so equals is safe and never matches a real id.
        id = id == null ? "" : id;
        if (id.equals(message.id)) {
            // Player states not listed here fall through and do nothing.
            switch (MusicPlayerHolder.getInstance().player.state) {
                case STOPED:
                    if (!checker.isConnected()) {
                        Toast.makeText(MyApplication.getInstance(), "\u65e0\u7f51\u7edc", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    MyApplication.getInstance().playingSongId = musicView.musicInfo[0];
                    SongCacheManager.getInstance().setCurrentId(message.id);
                    MusicPlayerHolder.getInstance().player
                            .play("http://media2.myyule.cn/" + musicView.musicInfo[3]);
                    SongCacheManager.getInstance().cacheSong(musicView.musicInfo[0], musicView.musicInfo[1],
                            musicView.musicInfo[2], musicView.musicInfo[4], musicView.musicInfo[3]);
                    musicView.onPlayStarted();
                    break;
                case ERROR:
                case BUFFERING:
                case PLAYING:
                case PREPARING:
                    MusicPlayerHolder.getInstance().player.stop();
                    musicView.onPlayStopped();
                    break;
            }
        } else {
            // The connectivity check comes before stop, so a tap while offline leaves the current
            // song playing.
            if (!checker.isConnected()) {
                Toast.makeText(MyApplication.getInstance(), "\u65e0\u7f51\u7edc", Toast.LENGTH_SHORT).show();
                return;
            }
            MusicPlayerHolder.getInstance().player.stop();
            MyApplication.getInstance().playingSongId = musicView.musicInfo[0];
            SongCacheManager.getInstance().setCurrentId(musicView.message.id);
            SongCacheManager.getInstance().cacheSong(musicView.musicInfo[0], musicView.musicInfo[1], musicView.musicInfo[2],
                    musicView.musicInfo[4], musicView.musicInfo[3]);
            MusicPlayerHolder.getInstance().player
                    .play("http://media2.myyule.cn/" + musicView.musicInfo[3]);
        }
    }
}
