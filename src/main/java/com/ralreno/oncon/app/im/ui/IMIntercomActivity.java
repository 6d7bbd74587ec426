package com.ralreno.oncon.app.im.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.sip.ui.AddressText;

import unnamed.CallManager;
import unnamed.CancelDialogListener;
import unnamed.ConfirmHangupListener;
import unnamed.ContactResolver;
import unnamed.Conversation;
import unnamed.MicMuteThread;
import unnamed.PlaybackGainPoller;
import unnamed.SessionManager;

/**
 * 对讲：加入会话 "number"（名称 "name"）的对讲（呼叫 "1*" + 号码），按住按钮说话，松开 2 秒后关闭话筒。
 * 每秒显示扬声器和话筒音量。
 */
public class IMIntercomActivity extends BaseActivity {
    private String confNumber;
    private float playbackGain = 0f;
    private float micGain = 0f;
    private float lastPlaybackGain = 0f;
    private float lastMicGain = 0f;
    private GainIndicator gainIndicator;
    private Handler pollHandler = new Handler();
    private Runnable pollingTask;

    public static String getConfNumber(IMIntercomActivity a) {
        return a.confNumber;
    }

    public static float getPlaybackGain(IMIntercomActivity a) {
        return a.playbackGain;
    }

    public static void setPlaybackGain(IMIntercomActivity a, float gain) {
        a.playbackGain = gain;
    }

    public static float getMicGain(IMIntercomActivity a) {
        return a.micGain;
    }

    public static void setMicGain(IMIntercomActivity a, float gain) {
        a.micGain = gain;
    }

    public static float getLastPlaybackGain(IMIntercomActivity a) {
        return a.lastPlaybackGain;
    }

    public static void setLastPlaybackGain(IMIntercomActivity a, float gain) {
        a.lastPlaybackGain = gain;
    }

    public static float getLastMicGain(IMIntercomActivity a) {
        return a.lastMicGain;
    }

    public static void setLastMicGain(IMIntercomActivity a, float gain) {
        a.lastMicGain = gain;
    }

    public static GainIndicator getGainIndicator(IMIntercomActivity a) {
        return a.gainIndicator;
    }

    public static Handler getPollHandler(IMIntercomActivity a) {
        return a.pollHandler;
    }

    /** 设置轮询任务；null 表示轮询已结束 */
    public static void setPollingTask(IMIntercomActivity a, Runnable task) {
        if (a.pollingTask != null) {
            a.pollHandler.removeCallbacks(a.pollingTask);
        }
        a.pollingTask = task;
    }

    /** 挂断对讲并关闭界面 */
    public static void hangUp(IMIntercomActivity a) {
        try {
            if (CallManager.getInstance().getCurrentCall() != null) {
                CallManager.getCore().terminateCall(CallManager.getInstance().getCurrentCall());
            }
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", "" + e.getMessage(), e);
        }
        setPollingTask(a, null);
        a.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        confNumber = getIntent().getStringExtra("number");
        String name = getIntent().getStringExtra("name");
        if (TextUtils.isEmpty(confNumber)) {
            finish();
            return;
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setTextSize(20);
        title.setText(TextUtils.isEmpty(name) ? confNumber : name);
        root.addView(title);
        TextView membersView = new TextView(this);
        membersView.setText(getString(R.string.im_intercom_members, members()));
        root.addView(membersView);
        gainIndicator = new GainIndicator(this);
        root.addView(gainIndicator);

        Button talk = new Button(this);
        talk.setText(R.string.im_intercom_talk);
        talk.setOnTouchListener(new MicStateListener());
        root.addView(talk, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pad * 8));
        Button hangup = new Button(this);
        hangup.setText(R.string.im_intercom_hangup);
        hangup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(IMIntercomActivity.this).setMessage(R.string.im_intercom_hangup_confirm)
                        .setPositiveButton(R.string.confirm, new ConfirmHangupListener(IMIntercomActivity.this))
                        .setNegativeButton(R.string.cancel, new CancelDialogListener(IMIntercomActivity.this))
                        .show();
            }
        });
        root.addView(hangup, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        joinIntercom();
        pollingTask = new PlaybackGainPoller(this);
        pollHandler.post(pollingTask);
    }

    /** 会话中正在对讲的人 */
    private String members() {
        Conversation conversation = SessionManager.getInstance().getSessions().get(confNumber);
        if (conversation == null || conversation.getMemberIds().isEmpty()) {
            return "";
        }
        ContactResolver resolver = new ContactResolver(this);
        StringBuilder names = new StringBuilder();
        for (String id : conversation.getMemberIds()) {
            if (names.length() > 0) {
                names.append("、");
            }
            String member = resolver.resolveName(id);
            names.append(TextUtils.isEmpty(member) ? id : member);
        }
        return names.toString();
    }

    /** 还没在这个对讲中时呼叫 "1*" + 号码加入，话筒先关闭 */
    private void joinIntercom() {
        try {
            if (CallManager.getInstance().getCurrentCall() == null) {
                AddressText address = new AddressText(this, null);
                address.setText("1*" + confNumber);
                CallManager.getInstance().startCall(address, false);
            }
            CallManager.getInstance().muteMic(true);
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", "" + e.getMessage(), e);
            showToastRes(R.string.im_intercom_in_sip);
        }
    }

    @Override
    protected void onDestroy() {
        setPollingTask(this, null);
        super.onDestroy();
    }

    /** 按住说话：按下打开话筒，松开后由 MicMuteThread 延迟关闭 */
    public final class MicStateListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            try {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    CallManager.getInstance().muteMic(false);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    new MicMuteThread(this).start();
                }
            } catch (Exception e) {
                Log.e("com.ralreno.cqyd", "" + e.getMessage(), e);
            }
            return false;
        }
    }

    /** 显示扬声器和话筒的音量 */
    public static final class GainIndicator extends TextView {
        public GainIndicator(Context context) {
            super(context);
        }

        public GainIndicator(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public final void update(float playbackGain, float micGain) {
            setText(getContext().getString(R.string.im_intercom_gain, playbackGain, micGain));
        }
    }
}
