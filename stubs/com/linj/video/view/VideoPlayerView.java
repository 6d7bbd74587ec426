/*
 * Stand-in for com.linj.video.view.VideoPlayerView of the linj video library: a surface that
 * shows an android.media.MediaPlayer, which does the playing.
 */
package com.linj.video.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceView;

import unnamed.SurfaceCallback;

public class VideoPlayerView extends SurfaceView {
	private final MediaPlayer player = new MediaPlayer();
	private VideoPlayerContainer controller;

	public VideoPlayerView(Context context) {
		this(context, null);
	}

	public VideoPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(new SurfaceCallback(this));
	}

	public static MediaPlayer getPlayer(VideoPlayerView view) {
		return view.player;
	}

	public static VideoPlayerContainer getController(VideoPlayerView view) {
		return view.controller;
	}

	void setController(VideoPlayerContainer controller) {
		this.controller = controller;
	}
}
