package com.ralreno.oncon.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.SIXmppMessage;

import unnamed.ExtendMsgParser;
import unnamed.MusicClickListener;

/**
 * Music message: cover, song name and artist, and a play mark showing whether the song is
 * playing. A tap starts or stops it (MusicClickListener).
 */
public class MsgMusicView extends LinearLayout {
	public Context context;
	public SIXmppMessage message;
	public String[] musicInfo;
	public ImageView coverView;
	private ImageView playView;

	public MsgMusicView(Context context, SIXmppMessage message) {
		super(context);
		this.context = context;
		this.message = message;
		musicInfo = ExtendMsgParser.parseMusicInfo(message.textContent);
		setGravity(Gravity.CENTER_VERTICAL);
		coverView = new ImageView(context);
		coverView.setImageResource(R.drawable.music_default_s);
		addView(coverView);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		TextView nameView = new TextView(context);
		TextView artistView = new TextView(context);
		if (musicInfo != null && musicInfo.length > 1) {
			nameView.setText(musicInfo[0]);
			artistView.setText(musicInfo[1]);
		}
		texts.addView(nameView);
		texts.addView(artistView);
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		texts.setPadding(padding, 0, padding, 0);
		addView(texts, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		playView = new ImageView(context);
		addView(playView);
		showStopped();
		setOnClickListener(new MusicClickListener(this, message));
	}

	public final void showPlaying() {
		playView.setImageResource(android.R.drawable.ic_media_pause);
	}

	public final void showStopped() {
		playView.setImageResource(android.R.drawable.ic_media_play);
	}

	public final void onPlayStarted() {
		showPlaying();
	}

	public final void onPlayStopped() {
		showStopped();
	}
}
