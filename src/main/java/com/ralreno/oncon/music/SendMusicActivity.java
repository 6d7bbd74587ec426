package com.ralreno.oncon.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import unnamed.DownloadQueue;
import unnamed.MyyuleApi;
import unnamed.NetworkChecker;
import unnamed.SendMusicCallback;
import unnamed.SendMusicCancelListener;
import unnamed.SendMusicConfirmListener;
import unnamed.SendMusicHandler;
import unnamed.SendMusicPlayListener;
import unnamed.SongInfo;
import unnamed.SongInfoLoadTask;
import unnamed.SongUrlLoadTask;

/**
 * 分享音乐：显示歌曲（intent 的 songId、songName、singer），可试听；确定后把歌曲信息返回给聊天界面。
 */
public class SendMusicActivity extends BaseActivity {
    private String songId;
    private String songName;
    private String singer;
    private SongInfo songInfo;
    private boolean fetchSucceeded = false;
    private boolean fetchFailed = false;
    private MyyuleApi musicApi;
    private NetworkChecker networkChecker;
    private ImageView coverView;
    private ImageView playButton;
    private Handler handler;
    private DownloadQueue imageLoader = new DownloadQueue();
    /** 封面缓存文件名 */
    public String coverImageName = "";

    public static SongInfo getSongInfo(SendMusicActivity activity) {
        return activity.songInfo;
    }

    public static void setSongInfo(SendMusicActivity activity, SongInfo info) {
        activity.songInfo = info;
    }

    /** 最近一次从服务器取到的歌曲信息 */
    public static SongInfo getReceivedSongInfo(SendMusicActivity activity) {
        return activity.songInfo;
    }

    public static boolean hasSongInfo(SendMusicActivity activity) {
        return activity.songInfo != null && activity.fetchSucceeded;
    }

    public static boolean isLoadFailed(SendMusicActivity activity) {
        return activity.fetchFailed;
    }

    public static void setFetchSucceeded(SendMusicActivity activity, boolean value) {
        activity.fetchSucceeded = value;
    }

    public static void setFetchFailed(SendMusicActivity activity, boolean value) {
        activity.fetchFailed = value;
    }

    public static String getSongId(SendMusicActivity activity) {
        return activity.songId;
    }

    public static String getSongName(SendMusicActivity activity) {
        return activity.songName;
    }

    public static void setSongName(SendMusicActivity activity, String songName) {
        activity.songName = songName;
    }

    public static String getSinger(SendMusicActivity activity) {
        return activity.singer;
    }

    public static void setSinger(SendMusicActivity activity, String singer) {
        activity.singer = singer;
    }

    public static MyyuleApi getMusicApi(SendMusicActivity activity) {
        return activity.musicApi;
    }

    public static void setMusicApi(SendMusicActivity activity, MyyuleApi api) {
        activity.musicApi = api;
    }

    public static NetworkChecker getNetworkChecker(SendMusicActivity activity) {
        return activity.networkChecker;
    }

    public static void setNetworkChecker(SendMusicActivity activity, NetworkChecker checker) {
        activity.networkChecker = checker;
    }

    public static ImageView getCoverView(SendMusicActivity activity) {
        return activity.coverView;
    }

    public static ImageView getPlayButton(SendMusicActivity activity) {
        return activity.playButton;
    }

    public static Handler getHandler(SendMusicActivity activity) {
        return activity.handler;
    }

    public static DownloadQueue getImageLoader(SendMusicActivity activity) {
        return activity.imageLoader;
    }

    /** 播放状态广播：播放中 2001，停止 2002，出错 2003，准备/缓冲 2004 */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("playing".equals(action)) {
                handler.sendEmptyMessage(2001);
            } else if ("stoped".equals(action)) {
                handler.sendEmptyMessage(2002);
            } else if ("error".equals(action)) {
                handler.sendEmptyMessage(2003);
            } else {
                handler.sendEmptyMessage(2004);
            }
        }
    };

    @Override
    protected void onDestroy() {
        unregisterReceiver(stateReceiver);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        songId = getIntent().getStringExtra("songId");
        songName = getIntent().getStringExtra("songName");
        singer = getIntent().getStringExtra("singer");
        handler = new SendMusicHandler(this);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        coverView = new ImageView(this);
        coverView.setId(R.id.music_send_pic);
        coverView.setImageResource(R.drawable.music_default_s);
        root.addView(coverView, new LinearLayout.LayoutParams(pad * 10, pad * 10));

        TextView nameView = new TextView(this);
        nameView.setText(songName == null ? "" : songName);
        nameView.setTextSize(18);
        root.addView(nameView);
        TextView singerView = new TextView(this);
        singerView.setText(singer == null ? "" : singer);
        root.addView(singerView);

        playButton = new ImageView(this);
        playButton.setImageResource(R.drawable.music_play);
        playButton.setOnClickListener(new SendMusicPlayListener(this));
        root.addView(playButton);

        LinearLayout buttons = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(new SendMusicCancelListener(this));
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button confirm = new Button(this);
        confirm.setText(R.string.confirm);
        confirm.setOnClickListener(new SendMusicConfirmListener(this));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        IntentFilter filter = new IntentFilter();
        for (MusicService.State state : MusicService.State.values()) {
            filter.addAction(state.name().toLowerCase());
        }
        registerReceiver(stateReceiver, filter);

        musicApi = new MyyuleApi(this, new SendMusicCallback(this));
        networkChecker = new NetworkChecker(this);
        // 先取歌曲信息，再取播放地址；两个结果按这个顺序交给 handler
        new Thread(new Runnable() {
            @Override
            public void run() {
                new SongInfoLoadTask(SendMusicActivity.this).run();
                new SongUrlLoadTask(SendMusicActivity.this, songId).run();
            }
        }).start();
    }
}
