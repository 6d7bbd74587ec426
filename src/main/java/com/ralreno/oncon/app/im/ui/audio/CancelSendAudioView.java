package com.ralreno.oncon.app.im.ui.audio;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;

/**
 * 录音时手指移出录音区域后显示：松开手指取消发送。
 */
public class CancelSendAudioView extends LinearLayout {
    public CancelSendAudioView(Context context) {
        super(context);
        init(context);
    }

    public CancelSendAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.argb(160, 160, 0, 0));
        TextView text = new TextView(context);
        text.setText(R.string.im_press2record_cancel);
        text.setTextColor(Color.WHITE);
        addView(text, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
