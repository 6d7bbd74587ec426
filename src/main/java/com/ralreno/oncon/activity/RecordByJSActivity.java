/*
 * Records a voice clip while the user holds the record button, then hands the finished file to
 * RecordReturnTask. onTouch starts IlbcRecorder on press, tracks the drag to switch between
 * recording and cancel visuals, and stops the recorder on release. RecordCompleteListener.complete
 * drops clips shorter than one second and deletes the file if the release landed in the cancel
 * area. Otherwise it shows progress and starts RecordReturnTask on a new thread. The flags
 * recording, released and cancelSend are shared between onTouch and complete, and messages 0 and 1
 * go to RecordByJSHandler.
 */
package com.ralreno.oncon.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.googlecode.androidilbc.IlbcRecorder;
import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.im.ui.audio.CancelSendAudioView;
import com.ralreno.oncon.app.im.ui.audio.IlbcAmplitudeView;

import java.io.File;

import unnamed.ExtendMsgParser;
import unnamed.RecordByJSHandler;
import unnamed.RecordByJSLongClickListener;
import unnamed.RecordReturnTask;

/**
 * Oncon IM 通过JS 进入记录音频
 */
public class RecordByJSActivity extends BaseActivity implements View.OnTouchListener {

    private IlbcRecorder recorder = null; // 手机录音类
    /**
     * Set when a press arrives while a recording is already running; the release that follows then
     * skips stopRecord. It is reset when the next recording starts.
     */
    private boolean released = false; // 录音中再次按下 默认false
    private boolean recording = false; // 正在录音 默认false
    /**
     * Decided on release from the vertical drag. complete reads it to delete the clip and to
     * suppress the too-short toast.
     */
    boolean cancelSend;
    private String savePath = null;

    private IlbcAmplitudeView clientAmplitudeView; // 客户端 录音时切换的可见的视图
    private CancelSendAudioView clientCancelSendAudioView; // 客户端 录音时切换的可见的视图
    private Button clientRecordButton; // 录音按钮
    private ImageView clientDragImageView;
    private int drageffectWidth; // 手指X方向移动距离
    private int drageffectHeight; // 手指Y方向移动距离

    /**
     * Filled from the amplitude view's on-screen bounds only while recording; otherwise it keeps
     * its last value and starts out empty.
     */
    private Rect drageffectRect = new Rect(); // 可以取消语音的区域
    private RecordCompleteListener completeListener = new RecordCompleteListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_byjs);
        recorder = new IlbcRecorder(); // 录音类初始化
        clientAmplitudeView = (IlbcAmplitudeView) findViewById(R.id.im_message__mic);
        clientCancelSendAudioView = (CancelSendAudioView) findViewById(R.id.cancel_send_mic);
        clientRecordButton = (Button) findViewById(R.id.im_message__button_record);
        clientRecordButton.setOnLongClickListener(new RecordByJSLongClickListener(this));
        clientRecordButton.setOnTouchListener(this);
        clientAmplitudeView.setRecorder(recorder);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_title_TV_left:
                finish();
                break;
        }
    }

    /**
     * Touch position at press time, used as the origin for the drag offsets.
     */
    private float downX;
    private float downY;
    
    /**
     * 显示正在录音提示
     */
    private void showRecordingHint() {
        clientRecordButton.setText(R.string.im_press2record_end);
    }

    public Handler handler = new RecordByJSHandler(this);

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.im_message__button_record) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new press always clears the cancel choice; the recording flag then decides
                    // whether to start a recording or only mark released.
                    cancelSend = false;
                    downX = event.getX();
                    downY = event.getY();
                    showRecordingHint();
                    if (!recording)
                    {
                        released = false;
                        recording = true;
                        handler.sendEmptyMessage(0);
                        // The file name is the current time in milliseconds plus ".caf", e.g.
                        // audioDir + "1234.caf"; the parent directory is created first if it is
                        // missing.
                        savePath = ExtendMsgParser.audioDir
                                + System.currentTimeMillis() + ".caf";
                        File file = new File(savePath);
                        File parent = file.getParentFile();
                        if (!parent.exists()) {
                            parent.mkdirs();
                        }
                        // If setup or start throws, recording is cleared so the next press can try
                        // again, message 1 is sent and a microphone-in-use toast is shown.
                        try {
                            recorder.setSavePath(savePath);
                            recorder.setOnRecordCompleteListener(completeListener);
                            recorder.startRecord();
                        } catch (Exception e) {
                            recording = false;
                            handler.sendEmptyMessage(1);
                            Toast.makeText(this,
                                    getResources().getString(R.string.im_mic_inuse),
                                    Toast.LENGTH_LONG).show();
                            Log.e("com.ralreno.cqyd", e.getMessage(), e);
                    }
                    }
                    else
                    {
                        released = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    try
                    {
                        // The offsets are the raw screen positions minus the press position.
                        drageffectWidth = (int) (event.getRawX() - downX);
                        drageffectHeight = (int) (event.getRawY() - downY);
                        if (recording)
                        {
                            clientAmplitudeView.getGlobalVisibleRect(drageffectRect);
                        }
                        // 松开时在语音圆圈的范围内则取消发送
                        if (drageffectHeight <= drageffectRect.bottom && drageffectHeight >= drageffectRect.top)
                        {
                            // Cancel is chosen when the vertical offset lies between the rect's
                            // top and bottom. With top 300 and bottom 500, an offset of 400
                            // cancels and 600 sends.
                            cancelSend = true;
                        }
                        else
                        {
                            cancelSend = false;
                        }
                        clientCancelSendAudioView.setVisibility(View.GONE);
                        // Only a recording that is running and not marked released is stopped; if
                        // stopping throws, recording is cleared and message 1 is sent.
                        if (recording && !released)
                        {
                            try
                            {
                                recorder.stopRecord();
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                recording = false;
                                handler.sendEmptyMessage(1);
                            }
                        }
                        clientRecordButton.setText(R.string.im_press2record);
                    }
                    catch (Throwable thr)
                    {
                        // Any failure while handling the release only shows a generic error toast.
                        Toast.makeText(this, getString(R.string.inner_error), Toast.LENGTH_LONG).show();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (recording)
                    {
                        clientAmplitudeView.getGlobalVisibleRect(drageffectRect);
                    }
                    drageffectWidth = (int) (event.getRawX() - downX);
                    drageffectHeight = (int) (event.getRawY() - downY);
                    if (recording)
                    {
                        // The first move while recording only creates the drag image. Later moves
                        // switch to cancel visuals inside the rect and back to recording visuals
                        // outside it.
                        if (clientDragImageView == null)
                        {
                            clientDragImageView = new ImageView(this);
                            clientDragImageView.setImageResource(R.drawable.record_drag_bg);
                        }
                        // 拖动到语音圆圈的范围内，提示取消发送
                        else if (drageffectHeight <= drageffectRect.bottom && drageffectHeight >= drageffectRect.top)
                        {
                            clientDragImageView.setImageResource(R.drawable.record_drag_delbg);
                            clientAmplitudeView.setVisibility(View.GONE);
                            clientCancelSendAudioView.setVisibility(View.VISIBLE);
                            clientRecordButton.setText(R.string.im_press2record_cancel);
                        }
                        else
                        {
                            clientDragImageView.setImageResource(R.drawable.record_drag_bg);
                            clientAmplitudeView.setVisibility(View.VISIBLE);
                            clientCancelSendAudioView.setVisibility(View.GONE);
                            showRecordingHint();
                        }
                    }
                    break;
                default:
                    // Other actions return false and are left unconsumed.
                    return false;
            }
            // 注意：return false会触发onclick事件，true不会
            return true;
        }
        return false;
    }
    
    final class RecordCompleteListener implements
            IlbcRecorder.OnRecordCompleteListener
    {
        
        private RecordByJSActivity activity = RecordByJSActivity.this;
        
        public final void complete()
        {
            if (activity.recorder != null)
            {
                // Clips under one second end here, e.g. 800 ms gives 800 / 1000, which is below 1.
                // recording is cleared and the too-short toast is shown unless the user was
                // cancelling.
                if (activity.recorder.getRecordDuration() / 1000 < 1)
                {
                    activity.handler.sendEmptyMessage(1);
                    activity.recording = false;
                    if (!activity.cancelSend)
                    {
                        Toast.makeText(
                                activity,
                                activity.getResources().getString(R.string.record_time_short),
                                Toast.LENGTH_LONG).show();
                    }
                    return;
                }
            }
            // If recording was already cleared, for example after a failed stop, nothing further
            // happens.
            if (!activity.recording)
            {
                return;
            }
            activity.handler.sendEmptyMessage(1);
            // Both branches clear savePath and recording so the next press starts fresh; a
            // cancelled clip's file is deleted if it exists.
            if (activity.cancelSend)
            {
                String path = activity.savePath;
                activity.savePath = null;
                if (path != null)
                {
                    File file = new File(path);
                    if (!file.exists())
                    {
                        path = null;
                    }
                    if (path != null)
                    {
                        file.delete();
                    }
                }
                activity.recording = false;
            }
            else
            {
                String path = activity.savePath;
                activity.savePath = null;
                if (path != null)
                {
                    File file = new File(path);
                    if (!file.exists())
                    {
                        path = null;
                    }
                    if (path != null)
                    {
                        // The progress dialog is shown before the thread starts, and
                        // RecordReturnTask receives the path of the existing file.
                        activity.showProgress(R.string.dealing_record, false);
                        new Thread(new RecordReturnTask(activity, path)).start();
                    }
                }
                activity.recording = false;
            }
        }
    }
    
    /**
     * These static accessors expose the amplitude view and the record button to code outside the
     * class.
     */
    public static IlbcAmplitudeView getAmplitudeView(RecordByJSActivity activity)
    {
        return activity.clientAmplitudeView;
    }
    
    public static Button getRecordButton(RecordByJSActivity activity)
    {
        return activity.clientRecordButton;
    }
}
