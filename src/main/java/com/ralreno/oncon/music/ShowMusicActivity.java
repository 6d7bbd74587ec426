package com.ralreno.oncon.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;

import java.io.File;

import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.CloseClickListener;
import unnamed.ShowMusicCoverCallback;
import unnamed.DownloadQueue;
import unnamed.MusicServiceHolder;
import unnamed.PlayStateHandler;
import unnamed.PlayToggleListener;
import unnamed.SongCacheManager;

/**
 * 正在播放的歌曲：封面、歌名、歌手和播放/停止按钮（从会话列表的音乐栏进入）。
 */
public class ShowMusicActivity extends BaseActivity {
    private ImageView coverView;
    private Button playButton;
    private String coverName = "";
    private Handler handler;

    public static ImageView getCoverView(ShowMusicActivity activity) {
        return activity.coverView;
    }

    public static Button getPlayButton(ShowMusicActivity activity) {
        return activity.playButton;
    }

    public static String getCoverName(ShowMusicActivity activity) {
        return activity.coverName;
    }

    public static Handler getHandler(ShowMusicActivity activity) {
        return activity.handler;
    }

    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handler.sendEmptyMessage("playing".equals(intent.getAction()) ? 1 : 0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new PlayStateHandler(this);
        SongCacheManager song = SongCacheManager.getInstance();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        coverView = new ImageView(this);
        coverView.setImageResource(R.drawable.music_default_s);
        root.addView(coverView, new LinearLayout.LayoutParams(pad * 10, pad * 10));
        TextView nameView = new TextView(this);
        nameView.setTextSize(18);
        nameView.setText(AppUtils.nullToEmpty(song.getSongName()));
        root.addView(nameView);
        TextView singerView = new TextView(this);
        singerView.setText(AppUtils.nullToEmpty(song.getSinger()));
        root.addView(singerView);

        playButton = new Button(this);
        playButton.setText(MusicServiceHolder.getInstance().musicService.isPlaying() ? R.string.music_stop
                : R.string.music_play);
        playButton.setOnClickListener(new PlayToggleListener(this));
        root.addView(playButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Button close = new Button(this);
        close.setText(R.string.cancel);
        close.setOnClickListener(new CloseClickListener(this));
        root.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        // 封面：先用缓存，没有再下载
        String cover = song.getCoverPath();
        if (!AppUtils.isBlank(cover)) {
            coverName = "large_" + song.getSongId();
            File cached = new File(AppConfig.imageDir + coverName);
            if (cached.exists()) {
                coverView.setImageBitmap(BitmapFactory.decodeFile(cached.getPath()));
            } else {
                new DownloadQueue().loadImage("http://media2.myyule.cn/" + cover, 0, new ShowMusicCoverCallback(this));
            }
        }

        IntentFilter filter = new IntentFilter();
        for (MusicService.State state : MusicService.State.values()) {
            filter.addAction(state.name().toLowerCase());
        }
        registerReceiver(stateReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(stateReceiver);
        super.onDestroy();
    }
}
