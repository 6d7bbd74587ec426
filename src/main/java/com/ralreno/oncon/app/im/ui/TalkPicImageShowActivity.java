package com.ralreno.oncon.app.im.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.googlecode.androidilbc.IlbcPlayer;
import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.util.fastdfs.FastdfsFactory;

import java.io.File;
import java.util.Timer;

import unnamed.DelayedSendTimerTask;
import unnamed.TalkPicDownloadFinishListener;
import unnamed.PlayCompleteListener;

/**
 * 查看“说图”：显示图片（"filepath"/"fileid"，本地没有时下载），图片出现后自动播放附带的语音（"audioid"）。
 */
public class TalkPicImageShowActivity extends BaseActivity {
    private static final long PLAY_DELAY = 500;

    private String filePath;
    private String audioPath;
    private ImageView imageView;
    private Button playButton;
    private VoicePlayer voicePlayer;
    private Timer timer = new Timer();

    /** 1：图片下载完成；2：下载失败 */
    private Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                showImage();
            } else if (msg.what == 2) {
                showToastRes(R.string.im_imageshow_error);
            }
        }
    };

    /** 1：开始播放语音 */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                play();
            }
        }
    };

    public static Handler getDownloadHandler(TalkPicImageShowActivity activity) {
        return activity.downloadHandler;
    }

    public static Handler getTimerHandler(TalkPicImageShowActivity activity) {
        return activity.timerHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filePath = getIntent().getStringExtra("filepath");
        String fileId = getIntent().getStringExtra("fileid");
        audioPath = getIntent().getStringExtra("audioid");
        if ((filePath == null || filePath.length() == 0) && fileId != null) {
            filePath = IMDataDB.FILE_TEMP_DIC + fileId;
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        playButton = new Button(this);
        playButton.setText(R.string.im_talkpic_play);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
        root.addView(playButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        voicePlayer = new VoicePlayer(new PlayListener() {
            @Override
            public void onPlayFinished() {
                playButton.setEnabled(true);
                playButton.setText(R.string.im_talkpic_play);
            }
        });

        File file = filePath == null ? null : new File(filePath);
        if (file != null && file.exists() && file.length() > 0) {
            showImage();
        } else if (file != null && fileId != null) {
            file.getParentFile().mkdirs();
            FastdfsFactory.create(this, FastdfsFactory.NetworkType.HTTP).download(fileId, filePath,
                    new TalkPicDownloadFinishListener(this));
        }
    }

    private void showImage() {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            timer.schedule(new DelayedSendTimerTask(this), PLAY_DELAY);
        } else {
            showToastRes(R.string.im_imageshow_not_surpport);
        }
    }

    private void play() {
        if (audioPath != null && new File(audioPath).exists()) {
            playButton.setEnabled(false);
            playButton.setText(R.string.im_talkpic_playing);
            voicePlayer.play(audioPath);
        }
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        voicePlayer.stop();
        super.onDestroy();
    }

    public interface PlayListener {
        void onPlayFinished();
    }

    /** 播放说图的语音，结束时通知 PlayListener。 */
    public static final class VoicePlayer {
        private final IlbcPlayer player = new IlbcPlayer();
        private final PlayListener playListener;

        public VoicePlayer(PlayListener listener) {
            this.playListener = listener;
        }

        public static PlayListener getPlayListener(VoicePlayer voicePlayer) {
            return voicePlayer.playListener;
        }

        public final void play(String path) {
            player.play(path, new PlayCompleteListener(this));
        }

        public final void stop() {
            player.stop();
        }
    }
}
