/*
 * A bar that inflates friendcircle_entry_bar and shows a notice made of text, a frame and a head
 * avatar. setNotice stores the content and a visibility flag, then posts updateTask to mHandler,
 * so the views change later on the handler's thread. updateViews reads both fields and picks one
 * of three display states.
 */
package com.ralreno.oncon.activity.friendcircle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.widget.HeadImageView;

import unnamed.AppUtils;
import unnamed.EntryBarRunnable;

public class FriendCircleEntryBar extends LinearLayout {
    private TextView notiText;
    private FrameLayout notiLayout;
    private HeadImageView notiAvatar;

    public RelativeLayout rootLayout;

    private String notiContent = "";
    private boolean notiVisible = false;

    /**
     * Created without a looper argument, so it uses the looper of the thread that builds the view;
     * posts through it run on that thread.
     */
    private Handler mHandler = new Handler();

    @SuppressLint("NewApi")
    public FriendCircleEntryBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public FriendCircleEntryBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FriendCircleEntryBar(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.friendcircle_entry_bar, this);
        rootLayout = (RelativeLayout) findViewById(R.id.friendcircle_bar_root);
        notiText = (TextView) findViewById(R.id.friendcircle_bar_text_noti_fl);
        notiLayout = (FrameLayout) findViewById(R.id.friendcircle_bar_noti_fl);
        notiAvatar = (HeadImageView) findViewById(R.id.friendcircle_bar_noti_avatar);
    }

    /**
     * Repeated calls before updateTask runs overwrite the fields, so the task shows the latest
     * values.
     */
    public final void setNotice(boolean visible, String notice) {
        notiContent = notice;
        notiVisible = visible;
        mHandler.post(updateTask);
    }

    private Runnable updateTask = new EntryBarRunnable(this);
    
    public static void updateViews(FriendCircleEntryBar o) {
    	// Non-blank content wins over the flag: setNotice(false, "x") still shows text, frame and
    	// avatar, with the avatar loaded from the content. Blank content with the flag set shows
    	// only the text, and blank content without the flag hides all three.
    	if (!AppUtils.isBlank(o.notiContent)) {
            o.notiText.setVisibility(View.VISIBLE);
            o.notiLayout.setVisibility(View.VISIBLE);
            o.notiAvatar.setVisibility(View.VISIBLE);
            o.notiAvatar.setHeadImage(o.notiContent);
        } else if (o.notiVisible) {
            o.notiText.setVisibility(View.VISIBLE);
            o.notiLayout.setVisibility(View.GONE);
            o.notiAvatar.setVisibility(View.GONE);
        } else {
            o.notiText.setVisibility(View.GONE);
            o.notiLayout.setVisibility(View.GONE);
            o.notiAvatar.setVisibility(View.GONE);
        }
    }
}
