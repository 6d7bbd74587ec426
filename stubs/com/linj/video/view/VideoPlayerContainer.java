/*
 * Stand-in for com.linj.video.view.VideoPlayerContainer of the linj video library: a
 * VideoPlayerView with a seek bar and the play time under it. Playing is handed on to
 * android.media.MediaPlayer; the seek bar counts whole seconds.
 */
package com.linj.video.view;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.ProgressUpdater;
import unnamed.SeekBarListener;

public class VideoPlayerContainer extends RelativeLayout {

	/** Tells the user when the file at path cannot be played. */
	public static class PlayListener implements MediaPlayer.OnErrorListener {
		private final Context context;
		private final String path;

		public PlayListener(Context context, String path) {
			this.context = context;
			this.path = path;
		}

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			Toast.makeText(context, "无法播放: " + path, Toast.LENGTH_SHORT).show();
			return true;
		}
	}

	private final VideoPlayerView playerView;
	private final SeekBar seekBar;
	private final TextView timeView;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.US);

	public VideoPlayerContainer(Context context) {
		this(context, null);
	}

	public VideoPlayerContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		setBackgroundColor(Color.BLACK);
		playerView = new VideoPlayerView(context);
		playerView.setController(this);
		addView(playerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		LinearLayout bar = new LinearLayout(context);
		timeView = new TextView(context);
		timeView.setTextColor(Color.WHITE);
		timeView.setText(timeFormat.format(new java.util.Date(0)));
		bar.addView(timeView);
		seekBar = new SeekBar(context);
		seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
		bar.addView(seekBar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		addView(bar, lp);
	}

	public static MediaPlayer getPlayer(VideoPlayerContainer c) {
		return VideoPlayerView.getPlayer(c.playerView);
	}

	public static SeekBar getSeekBar(VideoPlayerContainer c) {
		return c.seekBar;
	}

	public static TextView getTimeView(VideoPlayerContainer c) {
		return c.timeView;
	}

	public static Handler getHandler(VideoPlayerContainer c) {
		return c.handler;
	}

	public static SimpleDateFormat getTimeFormat(VideoPlayerContainer c) {
		return c.timeFormat;
	}

	/** Shows the container and plays the file from its start. */
	public void play(String path, PlayListener listener) throws IOException {
		MediaPlayer player = getPlayer(this);
		release();
		player.reset();
		player.setOnErrorListener(listener);
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				release();
				seekBar.setProgress(seekBar.getMax());
			}
		});
		player.setDataSource(path);
		player.prepare();
		seekBar.setMax(player.getDuration() / 1000);
		seekBar.setProgress(0);
		setVisibility(VISIBLE);
		player.start();
		postProgress();
	}

	public void playVideo(String path, PlayListener listener) throws IOException {
		play(path, listener);
	}

	public int getCurrentPosition() {
		return getPlayer(this).getCurrentPosition();
	}

	public void pause() {
		if (getPlayer(this).isPlaying()) {
			getPlayer(this).pause();
		}
	}

	/** Goes to ms and plays on from there. */
	public void seekTo(int ms) {
		MediaPlayer player = getPlayer(this);
		try {
			player.seekTo(ms);
			player.start();
			release();
			postProgress();
		} catch (IllegalStateException e) {
			// nothing is loaded
		}
	}

	public void stop() {
		release();
		MediaPlayer player = getPlayer(this);
		if (player.isPlaying()) {
			player.stop();
		}
		player.reset();
	}

	/** Stops and hides. */
	public void stopPlayback() {
		stop();
		setVisibility(GONE);
	}

	/** Ends the progress updates. */
	public void release() {
		handler.removeCallbacksAndMessages(timeView);
	}

	private void postProgress() {
		handler.postAtTime(new ProgressUpdater(this), timeView, SystemClock.uptimeMillis() + 500);
	}
}
