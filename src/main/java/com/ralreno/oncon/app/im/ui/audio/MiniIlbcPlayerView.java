package com.ralreno.oncon.app.im.ui.audio;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.googlecode.androidilbc.IlbcPlayer;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.application.MyApplication;

import unnamed.AudioDownloadFinishListener;
import unnamed.AudioPlayTask;
import unnamed.CollectionItem;
import unnamed.FileUtil;
import unnamed.MediaPlayerCompletionListener;
import unnamed.MessageAdapter;

/**
 * 语音消息：显示时长，点击播放。.amr 用系统播放器，其他（iLBC .caf）用 IlbcPlayer。
 * 本地没有语音文件时先下载。正在播放的语音路径记在 MessageAdapter.defaultText。
 */
public class MiniIlbcPlayerView extends LinearLayout {
    private static final int MSG_DURATION = 4;

    public SIXmppMessage message;
    private int audioDuration = 0;
    private final IlbcPlayer player = new IlbcPlayer();
    private MediaPlayer mediaPlayer;
    private boolean playing = false;

    private ImageView icon;
    private TextView durationView;
    private ProgressBar downloading;

    private final Handler playerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_DURATION) {
                showDuration();
            }
        }
    };

    public MiniIlbcPlayerView(Context context) {
        super(context);
        init(context);
    }

    public MiniIlbcPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        icon = new ImageView(context);
        icon.setImageResource(android.R.drawable.ic_media_play);
        addView(icon, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        durationView = new TextView(context);
        durationView.setTextColor(Color.BLACK);
        durationView.setPadding(pad, 0, pad, 0);
        addView(durationView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        downloading = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        downloading.setVisibility(GONE);
        addView(downloading, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static void setAudioDuration(MiniIlbcPlayerView view, int duration) {
        view.audioDuration = duration;
    }

    public static Integer getAudioDuration(MiniIlbcPlayerView view) {
        return view.audioDuration;
    }

    public static Handler getPlayerHandler(MiniIlbcPlayerView view) {
        return view.playerHandler;
    }

    /** 绑定语音消息：本地有文件则读取时长，否则下载。 */
    public final void setMessage(SIXmppMessage message) {
        this.message = message;
        audioDuration = 0;
        showDuration();
        if (message == null) {
            return;
        }
        if (FileUtil.fileExists(message.audioPath)) {
            new Thread(new AudioPlayTask(new AudioLoader(this))).start();
        } else if (message.audioFileId != null && message.audioFileId.length() > 0) {
            showDownloading();
            message.downloadFile(MyApplication.getInstance(), SIXmppMessage.DownloadType.TYPE_AUDIO,
                    new AudioDownloadFinishListener(this));
        }
    }

    /** 把收藏的语音转成语音消息，供 setMessage 使用。 */
    public final SIXmppMessage buildMessage(CollectionItem item) {
        SIXmppMessage message = new SIXmppMessage();
        message.id = item.id;
        message.from = item.who;
        message.contentType = SIXmppMessage.ContentType.TYPE_AUDIO;
        message.audioPath = item.voicePath;
        message.audioFileId = item.voiceFileId;
        return message;
    }

    /** 语音文件路径，未绑定消息时为 null。 */
    public final String getSource() {
        return message == null ? null : message.audioPath;
    }

    public final IlbcPlayer getPlayer() {
        return player;
    }

    public final boolean isPlaying() {
        return playing;
    }

    public final void play() {
        String path = getSource();
        if (path == null || !FileUtil.fileExists(path)) {
            return;
        }
        stop();
        playing = true;
        MessageAdapter.defaultText = path;
        icon.setImageResource(android.R.drawable.ic_media_pause);
        if (path.endsWith(".amr")) {
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(path);
                final MediaPlayerCompletionListener completion = new MediaPlayerCompletionListener(this);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        completion.onCompletion(mp);
                        mediaPlayer = null;
                        onStopped();
                    }
                });
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = null;
                onStopped();
            }
        } else {
            player.play(path, new IlbcPlayer.OnPlayCompleteListener() {
                @Override
                public void onComplete() {
                    onStopped();
                }
            });
        }
    }

    public final void stop() {
        player.stop();
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (Exception e) {
            }
            mediaPlayer = null;
        }
        if (playing) {
            onStopped();
        }
    }

    private void onStopped() {
        playing = false;
        if (getSource() != null && getSource().equals(MessageAdapter.defaultText)) {
            MessageAdapter.defaultText = "";
        }
        icon.setImageResource(android.R.drawable.ic_media_play);
    }

    public final void showDownloading() {
        downloading.setVisibility(VISIBLE);
    }

    public final void hideDownloading() {
        downloading.setVisibility(GONE);
    }

    public final void onDownloadFinished() {
        post(new Runnable() {
            @Override
            public void run() {
                hideDownloading();
            }
        });
    }

    private void showDuration() {
        durationView.setText(audioDuration > 0 ? audioDuration + "\"" : "");
    }

    /** 后台读取语音时长的任务所持有的对象。 */
    public static final class AudioLoader {
        private final MiniIlbcPlayerView owner;

        public AudioLoader(MiniIlbcPlayerView owner) {
            this.owner = owner;
        }

        public static MiniIlbcPlayerView getOwner(AudioLoader loader) {
            return loader.owner;
        }
    }
}
