/*
 * Records a voice clip while the record button is held and saves it as an audio entry in the
 * user's collection. onTouch starts the IlbcRecorder on press, flags cancellation when a drag ends
 * vertically within the amplitude view's on-screen bounds, and stops the recorder on release. The
 * recorder's completion callback goes through RecordCompleteListener to RecordHandler, which drops
 * clips under one second or cancelled ones. Otherwise it fills the shared SIXmppMessage, stores it
 * through MyCollectionDao and opens MyCollectionsActivity. The recording, pendingStop,
 * cancelRecord and audioPath fields carry state between the touch events and the handler.
 */
package com.ralreno.oncon.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.googlecode.androidilbc.IlbcRecorder;
import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.app.im.ui.audio.CancelSendAudioView;
import com.ralreno.oncon.app.im.ui.audio.IlbcAmplitudeView;

import java.io.File;
import java.util.UUID;

import unnamed.ActivityRoutes;
import unnamed.ExtendMsgParser;
import unnamed.MyCollectionDao;
import unnamed.UserSession;

/**
 * 我的收藏添加语音
 * 
 */
public class MycollAddVoiceActivity extends BaseActivity implements
		View.OnTouchListener {

	private Button recordButton;

	private ImageView dragImage;// 正在拖动的ImageView


	private IlbcRecorder recorder = null;

	/**
	 * Set when a recording starts; the handler sets it back to null once the file has been deleted
	 * or stored.
	 */
	private String audioPath = null; // 生成的语音的路径
	/**
	 * True from the press that starts the recorder until the handler finishes with the clip, or
	 * until a start or stop call throws.
	 */
	private boolean recording; // 正在录制
	/**
	 * Set by a second press while already recording, so the next release does not call stopRecord;
	 * cleared only when a new recording starts.
	 */
	private boolean pendingStop = false; // 录音等待结束
	private IlbcAmplitudeView amplitudeView; // 绘制音量图
	private CancelSendAudioView cancelSendView;
	/**
	 * Refreshed from the amplitude view's global visible rect on move and release while recording;
	 * otherwise it keeps its previous values.
	 */
	private Rect buttonRect = new Rect();
	/**
	 * Worked out on each release and read by the handler to decide whether to delete the clip and
	 * whether to show the too-short toast.
	 */
	boolean cancelRecord;

	private RecordCompleteListener completeListener = new RecordCompleteListener();
	RecordHandler recordHandler = new RecordHandler();
	
	private int offsetX;
	private int offsetY;
	private float downX;
	private float downY;
	
	/**
	 * A single instance is reused, and its fields are overwritten for every clip that is saved.
	 */
	private SIXmppMessage message;
	
	private MyCollectionDao sender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        setContentView(R.layout.mycoll_add_voice);
        recorder = new IlbcRecorder();

        amplitudeView = (IlbcAmplitudeView) findViewById(R.id.im_message__mic);
        cancelSendView = (CancelSendAudioView) findViewById(R.id.cancel_send_mic);
        recordButton = (Button) findViewById(R.id.im_message__button_record);
        recordButton.setOnTouchListener(this);
        // The amplitude view and onTouch share this one recorder instance.
        amplitudeView.setRecorder(recorder);
        
        message = new SIXmppMessage();
        sender = new MyCollectionDao(UserSession.getInstance().dbName);

    }

	/**
	 * Handles touches only for the record button and returns true for down, move, up and cancel;
	 * any other view or action returns false.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final int action = event.getAction();
		switch (v.getId()) {
		case R.id.im_message__button_record: {// 两点坐标计算
			switch (action) {
			case MotionEvent.ACTION_DOWN: {
				cancelRecord = false;
				// (1)按下的点的坐标
				downX = event.getX();
				downY = event.getY();
				// A press while no recording is running starts one; a press during a recording
				// only marks pendingStop.
				if (!recording) {
					pendingStop = false;
					recording = true;
					amplitudeView.start();
					recordButton
							.setBackgroundResource(R.drawable.bg_im_speaker_h);
					recordButton.setText(getString(R.string.im_press2record_end));
					long time = System.currentTimeMillis();
					// For example, a millisecond time of 123456 gives audioDir followed by
					// "123456.caf".
					audioPath = new StringBuilder(String.valueOf(ExtendMsgParser.audioDir))
							.append(time).append(".caf").toString();
					// The parent directory is created first so the recorder can write to a
					// directory that does not exist yet.
					File parent = (new File(audioPath)).getParentFile();
					if (!parent.exists()) {
						parent.mkdirs();
					}
					try {
						recorder.setSavePath(audioPath);
						recorder.setOnRecordCompleteListener(completeListener);
						recorder.startRecord();
					} catch (Exception e) {
						recording = false;
						amplitudeView.stop();
						recordButton
								.setBackgroundResource(R.drawable.bg_im_speaker_n);
						recordButton
								.setText(getString(R.string.im_press2record));
						showToastRes(R.string.im_mic_inuse);
						Log.e("com.ralreno.cqyd", e.getMessage(), e);
					}
				} else {
					pendingStop = true;
				}
				break;
			}
			case MotionEvent.ACTION_MOVE: {// 移动坐标点
				// TODO 可以实际场景的灵敏度改变 " buttonRect.bottom +
				// xiangshu *(Y~ buttonRect.top) "
				if (recording) {
					amplitudeView.getGlobalVisibleRect(buttonRect);
				}

				// Raw screen coordinates minus the press coordinates, which are relative to the
				// view. For example, downY 40 and rawY 300 give offsetY 260, which is then tested
				// against the rect's top and bottom.
				offsetX = (int) (event.getRawX() - downX);
				offsetY = (int) (event.getRawY() - downY);
				if (recording) {

					// The first move after a press only creates the drag image; the cancel check
					// starts from the next move.
					if (dragImage == null) {
						dragImage = new ImageView(this);
						dragImage.setImageResource(R.drawable.record_drag_bg);
					} else {
						// An offset inside the rect's vertical span shows the cancel view in place
						// of the amplitude view.
						if (offsetY <= buttonRect.bottom
								&& offsetY >= buttonRect.top) {
							// is cancel record audio
							dragImage
									.setImageResource(R.drawable.record_drag_delbg);
							amplitudeView.setVisibility(View.GONE);
							cancelSendView.setVisibility(View.VISIBLE);
						} else {
							dragImage
									.setImageResource(R.drawable.record_drag_bg);
							amplitudeView.setVisibility(View.VISIBLE);
							cancelSendView.setVisibility(View.GONE);
						}
					}

				}
				break;
			}

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				try {
					// TODO 可以实际场景的灵敏度改变 " buttonRect.bottom +
					// xiangshu *(Y~ buttonRect.top) "
					offsetX = (int) (event.getRawX() - downX);
					offsetY = (int) (event.getRawY() - downY);

					if (recording) {
						amplitudeView.getGlobalVisibleRect(buttonRect);
					}

					// The same vertical test as on move decides whether the release cancels the
					// clip.
					if (offsetY <= buttonRect.bottom
							&& offsetY >= buttonRect.top) {
						cancelRecord = true;
					} else {
						cancelRecord = false;
					}
					cancelSendView.setVisibility(View.GONE);

					if (recording) {
						if (pendingStop) {
                        // just do nothing...
						} else {
							try {
								// Only asks the recorder to stop; saving or discarding happens
								// later, when the recorder reports completion.
								recorder.stopRecord();
							} catch (Exception e) {
								System.out.println(e.toString());
								recording = false;
								amplitudeView.stop();
								recordButton.setBackgroundResource(R.drawable.bg_im_speaker_n);
								recordButton.setText(getString(R.string.im_press2record));
							}
						}
					}
				} catch (Throwable e) {
					Toast.makeText(this, getString(R.string.inner_error),
							Toast.LENGTH_LONG).show();
					break;
				}
				break;
			}

			default:
				return false;
			}
			return true;
		}
		}
		return false;
	}

	/**
	 * Bridges the recorder's completion callback to recordHandler, so the clip is handled by that
	 * handler rather than inside the callback.
	 */
	final class RecordCompleteListener implements
			IlbcRecorder.OnRecordCompleteListener {

		private MycollAddVoiceActivity activity;

		private RecordCompleteListener() {
			activity = MycollAddVoiceActivity.this;
		}

		@Override
		public final void complete() {
			activity.recordHandler
					.sendEmptyMessage(RecordHandler.AUDIO_RECORD_COMPLETE);
		}

	}

	/**
	 * Created by the no-argument Handler constructor when the activity is constructed, so its
	 * messages run on that thread's looper.
	 */
	final class RecordHandler extends Handler {

		static final int AUDIO_RECORD_COMPLETE = 0;
		private MycollAddVoiceActivity activity;

		RecordHandler() {
			super();
			activity = MycollAddVoiceActivity.this;
		}

		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case AUDIO_RECORD_COMPLETE:
				if (activity.recorder != null) {
					long duration = activity.recorder.getRecordDuration();
					// Integer division, so 999 ms gives 0 and counts as too short, while 1000 ms
					// gives 1 and is kept.
					if ((duration / 1000) < 1) {// 录音时间过短
						activity.amplitudeView.stop();
						activity.recordButton
								.setBackgroundResource(R.drawable.bg_im_speaker_n);
						activity.recordButton
								.setText(activity.getString(R.string.im_press2record));
						activity.recording = false;
						if (activity.audioPath != null) {
							new File(activity.audioPath).delete();
							activity.audioPath = null;
						}
						// The too-short toast is skipped when the user dragged to cancel.
						if (!activity.cancelRecord) {
							activity.showToastRes(R.string.record_time_short);
						}
						return;
					}
				}

				if (activity.recording) {
					activity.amplitudeView.stop();
					activity.recordButton
							.setBackgroundResource(R.drawable.bg_im_speaker_n);
					activity.recordButton
							.setText(activity.getString(R.string.im_press2record));
					// A cancelled clip has its file deleted if it exists, and nothing is stored.
					if (activity.cancelRecord) {
						String filePath = activity.audioPath;
						activity.audioPath = null;
						if (filePath == null) {
							activity.recording = false;
							return;
						}
						File file = new File(filePath);
						filePath = file.exists() ? filePath : null;
						if (filePath != null) {
							file.delete();
						}
						activity.recording = false;
						return;
					}
					String filePath = activity.audioPath;
					activity.audioPath = null;
					if (filePath == null) {
						activity.recording = false;
						return;
					}
					File file = new File(filePath);
					// A path whose file is missing is dropped without storing anything.
					filePath = file.exists() ? filePath : null;
					if (filePath == null) {
						activity.recording = false;
						return;
					}

					// 构造消息
					activity.message.id = UUID.randomUUID().toString();
					activity.message.from = UserSession.getInstance().account;
					activity.message.time = System.currentTimeMillis();
					activity.message.contentType = SIXmppMessage.ContentType.TYPE_AUDIO;
					activity.message.audioPath = filePath;
					// Takes the extension including the dot, e.g. ".caf" for a path ending in
					// "123456.caf".
					activity.message.audioFileId = filePath
							.substring(filePath.lastIndexOf("."));
					activity.sender.insertMessage("",false, activity.message);
					// Marks the collection as changed before MyCollectionsActivity is opened.
					ActivityRoutes.collectionChanged = true;
					Intent intent = new Intent(activity,
							MyCollectionsActivity.class);
					activity.startActivity(intent);
					activity.recording = false;
				}
				break;
			}
		}
	}
	
}
