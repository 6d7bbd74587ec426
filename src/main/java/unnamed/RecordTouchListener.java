package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.googlecode.androidilbc.IlbcRecorder;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.core.OnconIMCore;
import com.ralreno.oncon.app.im.ui.IMBatchMessageListActivity;
import com.ralreno.oncon.app.im.ui.IMGroupMessageListActivity;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;
import com.ralreno.oncon.app.im.ui.common.IMMessageInputBar;

import java.io.File;

/**
 * 按住说话：按下开始录音，移出按钮后松开取消，在按钮上松开则发送语音消息。不足 1 秒的录音不发送。
 */
public final class RecordTouchListener implements View.OnTouchListener {
    private static final long MIN_DURATION = 1000;

    private Context context;
    private IMMessageInputBar inputBar;
    private String chatId;
    private Conversation.ChatType chatType;
    private IlbcRecorder recorder;
    private String audioPath;
    private boolean recording = false;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public RecordTouchListener(Context context, IMMessageInputBar inputBar, String chatId,
            Conversation.ChatType chatType) {
        this.context = context;
        this.inputBar = inputBar;
        this.chatId = chatId;
        this.chatType = chatType;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecord();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (recording) {
                    if (isInside(v, event)) {
                        IMMessageInputBar.showRecordEnd();
                    } else {
                        IMMessageInputBar.showRecordCancel();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                stopRecord(isInside(v, event));
                return true;
            case MotionEvent.ACTION_CANCEL:
                stopRecord(false);
                return true;
            default:
                return false;
        }
    }

    private boolean isInside(View v, MotionEvent event) {
        Rect rect = new Rect();
        v.getGlobalVisibleRect(rect);
        return rect.contains((int) event.getRawX(), (int) event.getRawY());
    }

    private void startRecord() {
        if (recording) {
            return;
        }
        audioPath = ExtendMsgParser.audioDir + System.currentTimeMillis() + ".caf";
        File parent = new File(audioPath).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        recorder = new IlbcRecorder();
        recorder.setSavePath(audioPath);
        try {
            recorder.startRecord();
            recording = true;
            IMMessageInputBar.showRecordEnd();
        } catch (Exception e) {
            recording = false;
            IMMessageInputBar.showRecordHint();
            ((BaseActivity) context).showToastRes(com.ralreno.cqyd.R.string.im_mic_inuse);
        }
    }

    private void stopRecord(boolean send) {
        IMMessageInputBar.showRecordHint();
        if (!recording) {
            return;
        }
        recording = false;
        recorder.stopRecord();
        long duration = recorder.getRecordDuration();
        final String path = audioPath;
        if (!send || duration < MIN_DURATION) {
            // 等录音线程写完后删除
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new File(path).delete();
                }
            }, 200);
            return;
        }
        // 录音线程写完最后一帧后再发送
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                send(path);
            }
        }, 200);
    }

    private void send(String path) {
        SIXmppThreadInfo.Type type = SIXmppThreadInfo.Type.values()[chatType.ordinal()];
        SIXmppMessage message = OnconIMCore.getInstance().sendAudioMessage(chatId, path, type);
        if (message == null) {
            return;
        }
        if (context instanceof IMGroupMessageListActivity) {
            ((IMGroupMessageListActivity) context).addMessage(message);
        } else if (context instanceof IMMessageListActivity) {
            ((IMMessageListActivity) context).addMessage(message);
        } else if (context instanceof IMBatchMessageListActivity) {
            ((IMBatchMessageListActivity) context).addMessage(message);
        } else {
            SessionManager.getInstance().updateLatestMessage(chatId, message);
        }
    }
}
