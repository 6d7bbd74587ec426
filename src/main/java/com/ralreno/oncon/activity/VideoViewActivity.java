/*
 * Plays a local video whose path arrives in the "local_path" intent extra, in a portrait window
 * without a title, and stops playback when the user leaves with back or the left title button.
 */
package com.ralreno.oncon.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.linj.video.view.VideoPlayerContainer;
import com.ralreno.cqyd.R;

/**
 * 视频浏览 界面
 * 
 */
public class VideoViewActivity extends BaseActivity {
    private String videoPath;
    private VideoPlayerContainer videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws an exception.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_videoview);
        videoPath = this.getIntent().getStringExtra("local_path");
        videoView = (VideoPlayerContainer) findViewById(R.id.videoview);
        playVideo(videoPath);
    }

    @Override
    public void onBackPressed() {
        // Stops playback only while the player is visible, before the normal back handling closes
        // the screen.
        if (videoView.getVisibility() == View.VISIBLE) {
            videoView.stop();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.common_title_TV_left:
            onBackPressed();
            break;
        }
    }

    public final void playVideo(String videoPath) {
        try {
            // A failure to start playback is only printed, and the screen stays open.
            videoView.play(videoPath, new VideoPlayerContainer.PlayListener(this, videoPath));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
