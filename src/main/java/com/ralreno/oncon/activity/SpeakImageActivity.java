/*
 * Lets the user attach a voice clip to a picture and optionally share the picture to Sina and
 * Tencent through the application's shared social service. The picture path arrives as the
 * "filePath" extra. Holding the record button starts an IlbcRecorder and releasing it stops the
 * recorder. The recorder's completion callback posts to RecordStateHandler, which turns the
 * duration into a label and swaps the recording layout for the photo detail layout. Tapping the
 * duration label plays the clip through a static IlbcPlayer, while PlayProgressHandler steps the
 * seek bar once per message. The OK button shares to each selected platform, then returns the
 * image and audio paths to the caller with RESULT_OK.
 */
package com.ralreno.oncon.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.googlecode.androidilbc.IlbcPlayer;
import com.googlecode.androidilbc.IlbcRecorder;
import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.im.ui.audio.CancelSendAudioView;
import com.ralreno.oncon.app.im.ui.audio.IlbcAmplitudeView;
import com.ralreno.oncon.application.MyApplication;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.UMShareMsg;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.OauthHelper;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppUtils;
import unnamed.ExtendMsgParser;
import unnamed.SinaShareResultListener;
import unnamed.TencentShareResultListener;
import unnamed.ShareAuthListener;
import unnamed.SpeakImageTimerTask;
import unnamed.SpeakImagePlayCompleteListener;

/**
 * 说图像
 */
public class SpeakImageActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
		android.widget.SeekBar.OnSeekBarChangeListener {

	/**
	 * Message codes handled by RecordStateHandler; on receipt it lights that platform's icon,
	 * shows its check mark and turns sharing to it on.
	 */
	public static final int SINA_OAUTH_SUCESS = 9001;
	public static final int TENCENT_OAUTH_SUCESS = 9002;

	private FrameLayout recordButton;
	private TextView recordButtonText;
	private ImageView speakImageView;

	private RelativeLayout recordLayout;
	private RelativeLayout photoDetailLayout; // 录音完成后，显示图像的layout

	private ImageView photoImage;
	private TextView durationText;
	private SeekBar previewSeekBar;
	private ImageView cancelButton;
	private ImageView okButton;

	/**
	 * Image path from the "filePath" extra; it is returned to the caller as "imagepath" and passed
	 * to the edit screen.
	 */
	private String filePath = "";
	/**
	 * Whole seconds, because RecordStateHandler divides the recorder's value by 1000; a reading of
	 * 2500 becomes 2.
	 */
	private long recordDuration = 0; // 录音时长
	/**
	 * Seconds counted down by PlayProgressHandler during playback; reset to recordDuration when
	 * playback stops or the count reaches zero.
	 */
	private long playPosition = 0; // 播放进度

	private ImageView dragImageView;
	private CancelSendAudioView cancelSendView;
	private IlbcAmplitudeView amplitudeView;
	/**
	 * Set when a press arrives while a recording is already running; while true, the release does
	 * not stop the recorder.
	 */
	private boolean recordPending = false;
	private boolean recording = false;
	/**
	 * File the current recording is written to; cleared once the completion step either deletes it
	 * or adopts it as audioPath.
	 */
	private String recordPath = null;
	/**
	 * Accepted recording; null means there is nothing to play, and the caller then receives a null
	 * "audiopath".
	 */
	private String audioPath = null;
	private float touchStartX;
	private float touchStartY;
	/**
	 * Vertical drag distance is compared with recordRect's top and bottom on move and on release
	 * to decide whether the recording is cancelled.
	 */
	private int dragOffsetX;
	private int dragOffsetY;
	/**
	 * Global visible bounds of the amplitude view, refreshed only while recording.
	 */
	private Rect recordRect = new Rect();
	/**
	 * When true at completion, the recorded file is deleted and the photo detail layout is not
	 * shown.
	 */
	boolean cancelRecord;
	private IlbcRecorder recorder = null;

	private ImageView sinaIcon;
	private ImageView tencentIcon;

	private FrameLayout sinaCheckLayout;
	private FrameLayout tencentCheckLayout;

	private EditText contentEdit;

	private boolean sinaShare = false;
	private boolean tencentShare = false;

	/**
	 * @-texts returned by ShareTabSocialChooseActivity (request 21); each is prefixed to that
	 * platform's share text.
	 */
	private String sinaAtText = "";
	private String tencentAtText = "";

	private String contentText = "";
	/**
	 * Text returned by ShareEditContentActivity; shareContent uses it only once contentEdited is
	 * true.
	 */
	private String finalContent = "";

	private File imageFile;

	/**
	 * Set when a recording completes; onResume checks it to restore the finished state instead of
	 * rebuilding the screen.
	 */
	public boolean recordDone = false;;

	private boolean contentEdited = false;

	private SocializeConfig socializeConfig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			filePath = extras.getString("filePath");
		}
		// initViews must run first, because initData reads speakImageView, amplitudeView and
		// contentEdit.
		initViews();
		initData();
		// Kept so shareContent can add follows to it and write it back before each post.
		socializeConfig = MyApplication.getInstance().socialService.getConfig();
	}

	/**
	 * Inflates the layout and binds views and listeners; it runs again from onResume whenever no
	 * recording has completed, so every view field is replaced.
	 */
	private void initViews() {
		setContentView(R.layout.speak_image);
		recordButton = (FrameLayout) findViewById(R.id.btnCameraOptBarRecord);
		recordButton.setOnClickListener(this);
		recordButtonText = (TextView) findViewById(R.id.btnCameraOptBarRecordText);
		findViewById(R.id.speak_typeBar);
		speakImageView = (ImageView) findViewById(R.id.speak_image);
		recordLayout = (RelativeLayout) findViewById(R.id.speak_relative);
		photoDetailLayout = (RelativeLayout) findViewById(R.id.photo_detail);
		recordButton.setOnTouchListener(this);
		cancelSendView = (CancelSendAudioView) findViewById(R.id.cancel_send_mic);
		amplitudeView = (IlbcAmplitudeView) findViewById(R.id.im_message__mic);
		photoImage = (ImageView) findViewById(R.id.photo_image);
		durationText = (TextView) findViewById(R.id.replay_icon);
		durationText.setOnClickListener(this);
		previewSeekBar = (SeekBar) findViewById(R.id.preview_seekbar);
		previewSeekBar.setOnSeekBarChangeListener(this);
		cancelButton = (ImageView) findViewById(R.id.speak_cancel);
		cancelButton.setOnClickListener(this);
		okButton = (ImageView) findViewById(R.id.speak_ok);
		okButton.setOnClickListener(this);
		recordLayout.setVisibility(View.VISIBLE);
		photoDetailLayout.setVisibility(View.GONE);

		sinaIcon = (ImageView) findViewById(R.id.share_sina_iv);
		tencentIcon = (ImageView) findViewById(R.id.share_tencent_iv);

		sinaCheckLayout = (FrameLayout) findViewById(R.id.circle_right_sina);
		tencentCheckLayout = (FrameLayout) findViewById(R.id.circle_right_tencent);

		contentEdit = (EditText) findViewById(R.id.share_show_text_et);

	}

	private void setRecordHintDown() {
		recordButtonText.setText(R.string.publisher_record_text_down);
	}

	/**
	 * Loads the picture only if the file exists and is non-empty, then swaps in a fresh recorder.
	 */
	private void initData() {
		imageFile = new File(filePath);
		if (imageFile.exists() && imageFile.length() > 0) {
			speakImageView.setImageURI(Uri.fromFile(imageFile));
		}
		// A recording still running on the old recorder is stopped before the recorder is
		// replaced; a failed stop only clears the flag.
		if (recorder != null && recording) {
			try {
				recorder.stopRecord();
			} catch (Exception e) {
				recording = false;
			}
		}
		recorder = new IlbcRecorder();
		// The amplitude view must watch the same recorder that onTouch starts, or the meter would
		// show nothing.
		amplitudeView.setRecorder(recorder);
		contentText = contentEdit.getText().toString();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume recordDone is false, so the views and recorder built in onCreate are
		// built a second time. Once a clip is done, the finished state is reapplied and a
		// completion not yet finalised is settled here the same way message 203 settles it.
		if (recordDone) {
			if (!cancelRecord) {
				recordLayout.setVisibility(View.GONE);
				photoDetailLayout.setVisibility(View.VISIBLE);
			}
			// For example, a recordDuration of 5 shows as "5s".
			durationText.setText(new StringBuilder(String.valueOf(recordDuration)).append("s").toString());
			File file = new File(filePath);
			if (file.exists() && file.length() > 0) {
				photoImage.setImageURI(Uri.fromFile(file));
			}
			if (recording) {
				amplitudeView.stop();
				if (cancelRecord) {
					String cancelPath = recordPath;
					recordPath = null;
					if (cancelPath != null) {
						File f = new File(cancelPath);
						if (f.exists()) {
							f.delete();
						}
					}
					recording = false;
					cancelRecord = false;
				} else {
					audioPath = recordPath;
					recordPath = null;
					if (audioPath != null) {
						File f = new File(audioPath);
						if (!f.exists()) {
							audioPath = null;
						}
					}
					recording = false;
				}
			}
		} else {
			initViews();
			initData();
		}
	}

	@Override
	protected void onDestroy() {
		// Playback, the progress timer and any running recording are all halted so none of them
		// outlives the activity.
		stopPlaying();
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
		if (recording && recorder != null) {
			try {
				recorder.stopRecord();
			} catch (Exception e) {
				recording = false;
			}
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The share buttons handled below are not given listeners in initViews.
		switch (v.getId()) {
		case R.id.btnCameraOptBarback:
			finish();
			break;
		case R.id.speak_cancel:
			finish();
			break;
		case R.id.speak_ok:
			// Posts start before the result is set and the activity finishes.
			shareContent();
			Intent intent = new Intent();
			intent.putExtra("imagepath", filePath);
			intent.putExtra("audiopath", audioPath);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.replay_icon:
			// Each tap resets the seek bar to 0. A tap while playing stops playback; otherwise it
			// starts playback, but only when an accepted clip exists.
			previewSeekBar.setVisibility(View.VISIBLE);
			previewSeekBar.setProgress(0);
			if (playing) {
				stopPlaying();
			} else {
				if (audioPath != null) {
					// Message 1 is queued before message 0, so the first progress step is handled
					// before playback begins. The timer then runs a SpeakImageTimerTask at once
					// and every 1000 ms.
					playProgressHandler.sendEmptyMessage(1);
					progressTask = new SpeakImageTimerTask(SpeakImageActivity.this);
					progressTimer = new Timer();
					progressTimer.schedule(progressTask, 0, 1000);
					playProgressHandler.sendEmptyMessage(0);
				}
			}
			break;
		case R.id.share_at_add_ll:
			// Picking @-friends needs at least one platform selected; the current flags go to the
			// chooser.
			if (sinaShare || tencentShare) {
				Intent socialIntent = new Intent(this, ShareTabSocialChooseActivity.class);
				Bundle b = new Bundle();
				b.putBoolean("sina", sinaShare);
				b.putBoolean("tencent", tencentShare);
				socialIntent.putExtras(b);
				this.startActivityForResult(socialIntent, 21);
			} else {
				Toast.makeText(this, getString(R.string.share_choose_one_playform), Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.share_theme_picture_iv:
			Intent themeIntent = new Intent(this, ShareAddThemeActivity.class);
			this.startActivityForResult(themeIntent, 22);
			break;
		case R.id.share_sina_iv:
			// A checked icon is unchecked. Otherwise it is checked at once only if a valid token
			// exists; else OAuth starts, and sinaShare stays false until RecordStateHandler gets
			// SINA_OAUTH_SUCESS.
			if (sinaCheckLayout.getVisibility() == View.VISIBLE) {
				sinaIcon.setImageResource(R.drawable.sina_black);
				sinaCheckLayout.setVisibility(View.GONE);
				sinaShare = false;
			} else {
				if (OauthHelper.isAuthenticatedAndTokenNotExpired(this, SHARE_MEDIA.SINA)) {
					sinaIcon.setImageResource(R.drawable.sina_light);
					sinaCheckLayout.setVisibility(View.VISIBLE);
					sinaShare = true;
				} else {
					startOauth(SHARE_MEDIA.SINA);
				}
			}
			break;
		case R.id.share_tencent_iv:
			// Same toggle as Sina, completed by TENCENT_OAUTH_SUCESS.
			if (tencentCheckLayout.getVisibility() == View.VISIBLE) {
				tencentIcon.setImageResource(R.drawable.tencent_black);
				tencentCheckLayout.setVisibility(View.GONE);
				tencentShare = false;
			} else {
				if (OauthHelper.isAuthenticatedAndTokenNotExpired(this, SHARE_MEDIA.TENCENT)) {
					tencentIcon.setImageResource(R.drawable.tencent_light);
					tencentCheckLayout.setVisibility(View.VISIBLE);
					tencentShare = true;
				} else {
					startOauth(SHARE_MEDIA.TENCENT);
				}
			}
			break;
		case R.id.share_add_text_iv:
			if (sinaShare || tencentShare) {
				// The lengths of both @-texts are added and passed as "sum", together with the
				// current text, to the edit screen.
				int sinaLeft = 0;
				int tencentLeft = 0;
				// 先算文本可用长度
				if (sinaAtText != null && !"".equals(sinaAtText)) {
					sinaLeft = sinaAtText.length();
				}
				if (tencentAtText != null && !"".equals(tencentAtText)) {
					tencentLeft = tencentAtText.length();
				}
				Intent editIntent = new Intent(this, ShareEditContentActivity.class);
				Bundle extras = new Bundle();
				extras.putString("imagepath", filePath);
				extras.putInt("sum", sinaLeft + tencentLeft);
				extras.putString("content", contentEdit.getText().toString());
				editIntent.putExtras(extras);
				this.startActivityForResult(editIntent, 23);
			} else {
				Toast.makeText(this, getString(R.string.share_choose_one_playform), Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled results change nothing. Missing keys leave the @-texts null, which
		// shareContent later turns into "".
		if (resultCode == RESULT_OK) {
			Bundle b;
			switch (requestCode) {
			case 21: // 获取at的好友
				b = data.getExtras();
				if (b != null) {
					sinaAtText = b.getString("at_sina");
					tencentAtText = b.getString("at_tencent");
				}
				break;
			case 23: // 获取编辑好的内容
				b = data.getExtras();
				if (b != null) {
					finalContent = b.getString("content_finally");
					contentEdited = true;
					// Mirrors the edited text into the box so the unedited path would show the
					// same text.
					contentEdit.setText(finalContent);
				}
				break;
			}
		}
	}

	/**
	 * Decodes the picture once for both platforms. On IOException only the stack trace is printed
	 * and bitmap stays null.
	 */
	private void shareContent() {
		Bitmap bitmap = null;
		Uri uri = Uri.fromFile(imageFile);
		try {
			bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);

		} catch (IOException e) {
			e.printStackTrace();
		}
		if (sinaShare) {
			UMShareMsg shareMsg = new UMShareMsg();
			shareMsg.setMediaData(new UMImage(this, bitmap));
			if (sinaAtText == null) {
				sinaAtText = "";
			}
			// Edited text is used only after ShareEditContentActivity has returned. Otherwise
			// the current text of contentEdit is used.
			if (contentEdited) {
				// The @-text comes first, so trimming removes characters from the end of the body
				// before touching it. One trailing character is dropped at a time until
				// AppUtils.getCharLength reports at most 140; a 150-unit result loses characters
				// until it reaches 140. Unedited text is not trimmed.
				String content = sinaAtText + finalContent;
				int length = AppUtils.getCharLength(content);
				while (length > 140) {
					content = content.substring(0, content.length() - 1);
					length = AppUtils.getCharLength(content);
				}
				shareMsg.mText = content;
			} else {
				shareMsg.mText = sinaAtText + contentEdit.getText().toString();
			}
			// The text, the follow entry and the config are set on the shared service before
			// postShare, which reports through SinaShareResultListener.
			MyApplication.getInstance().socialService.setShareContent(shareMsg.mText);
			socializeConfig.addFollow(SHARE_MEDIA.SINA, "1000000000");// 在新浪上加关注
			MyApplication.getInstance().socialService.setConfig(socializeConfig);
			MyApplication.getInstance().socialService.postShare(this, SHARE_MEDIA.SINA, new SinaShareResultListener(this));
		}

		if (tencentShare) {
			UMShareMsg shareMsg = new UMShareMsg();
			shareMsg.setMediaData(new UMImage(this, bitmap));
			if (tencentAtText == null) {
				tencentAtText = "";
			}
			// Same @-text prefix and 140 limit as the Sina branch.
			if (contentEdited) {
				String content = tencentAtText + finalContent;
				int length = AppUtils.getCharLength(content);
				while (length > 140) {
					content = content.substring(0, content.length() - 1);
					length = AppUtils.getCharLength(content);
				}
				shareMsg.mText = content;
			} else {
				shareMsg.mText = tencentAtText + contentEdit.getText().toString();
			}
			MyApplication.getInstance().socialService.setShareContent(shareMsg.mText);
			socializeConfig.addFollow(SHARE_MEDIA.TENCENT, "example-account");// 在腾讯上加关注
			MyApplication.getInstance().socialService.setConfig(socializeConfig);
			// Same order as for Sina: text, follow, config, then post.
			MyApplication.getInstance().socialService.postShare(this, SHARE_MEDIA.TENCENT, new TencentShareResultListener(this));
		}

	}

	private void startOauth(SHARE_MEDIA platform) {
		// ShareAuthListener receives the activity and the platform.
		MyApplication.getInstance().socialService.doOauthVerify(this, platform, new ShareAuthListener(this, platform));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Down, up, cancel and move are consumed by returning true so the rest of the gesture
		// keeps arriving; other views and actions return false.
		if (v.getId() == R.id.btnCameraOptBarRecord) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				recordButton.setBackgroundResource(R.drawable.publisher_record_text_layout_pressed);
				cancelRecord = false;
				touchStartX = event.getX();
				touchStartY = event.getY();
				dragOffsetX = 0;
				dragOffsetY = 0;
				setRecordHintDown();

				// Each new recording gets a file named by the current time in milliseconds with
				// ".caf", under ExtendMsgParser.AUDIO_DIR. The parent folder is created if
				// missing.
				if (!recording) {
					recordPending = false;
					recording = true;
					amplitudeView.start();
					recordPath = new StringBuilder(String.valueOf(ExtendMsgParser.AUDIO_DIR)).append(System.currentTimeMillis()).append(".caf").toString();
					File f = new File(recordPath);
					File dir = f.getParentFile();
					if (!dir.exists()) {
						dir.mkdirs();
					}
					try {
						recorder.setSavePath(recordPath);
						recorder.setOnRecordCompleteListener(recordCompleteHandler);
						recorder.startRecord();
					} catch (Exception e) {
						recording = false;
						amplitudeView.stop();
						showToastRes(R.string.im_mic_inuse);
						Log.e("com.ralreno.cqyd", e.getMessage(), e);
					}
				} else {
					recordPending = true;
				}
				return true;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				try {
					recordButton.setBackgroundResource(R.drawable.publisher_opt_bar_bg_normal);
					if (recording) {
						amplitudeView.getGlobalVisibleRect(recordRect);
					}
					// The decision uses dragOffsetY from the last move; recordRect holds whatever
					// was last stored.
					if (dragOffsetY <= recordRect.bottom && dragOffsetY >= recordRect.top) {
						cancelRecord = true;
					} else {
						cancelRecord = false;
					}
					if (dragImageView != null) {
						getSystemService(WINDOW_SERVICE);
						dragImageView.setImageDrawable(null);
						dragImageView = null;
					}
					cancelSendView.setVisibility(View.GONE);
					// Stopping the recorder leads to RecordCompleteListener.complete, which drives
					// the completion messages; a pending press skips the stop.
					if (recording) {
						if (!recordPending) {
							try {
								recorder.stopRecord();
							} catch (Exception e) {
								recording = false;
								amplitudeView.stop();
							}
						}
					}
					recordButtonText.setText(R.string.publisher_record_text);
				} catch (Throwable e) {
					Toast.makeText(this, getString(R.string.inner_error), Toast.LENGTH_LONG).show();
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				recordButton.setBackgroundResource(R.drawable.publisher_record_text_layout_pressed);
				// The offset is measured from the raw position against the start point saved on
				// press.
				float x = event.getRawX();
				float y = event.getRawY();
				if (recording) {
					amplitudeView.getGlobalVisibleRect(recordRect);
				}
				dragOffsetX = (int) (x - touchStartX);
				dragOffsetY = (int) (y - touchStartY);
				if (recording) {
					// The first move only creates the drag image. Later moves switch between the
					// delete look (meter hidden, cancel view shown) and the normal look, depending
					// on the vertical range check.
					if (dragImageView == null) {
						dragImageView = new ImageView(this);
						dragImageView.setImageResource(R.drawable.record_drag_bg);
					} else {
						if (dragOffsetY <= recordRect.bottom && dragOffsetY >= recordRect.top) {
							dragImageView.setImageResource(R.drawable.record_drag_delbg);
							amplitudeView.setVisibility(View.GONE);
							cancelSendView.setVisibility(View.VISIBLE);
							recordButtonText.setText(R.string.publisher_record_text_cancel);
						} else {
							dragImageView.setImageResource(R.drawable.record_drag_bg);
							amplitudeView.setVisibility(View.VISIBLE);
							cancelSendView.setVisibility(View.GONE);
							setRecordHintDown();
						}
					}
				}
				return true;
			default:
				break;
			}
		}
		return false;
	}

	private RecordCompleteListener recordCompleteHandler = new RecordCompleteListener();

	/**
	 * The recorder's completion is turned into message 1 on RecordStateHandler, so the UI work
	 * runs on the thread that built the activity's handlers.
	 */
	final class RecordCompleteListener implements IlbcRecorder.OnRecordCompleteListener {
		private SpeakImageActivity activity = SpeakImageActivity.this;

		@Override
		public final void complete() {
			getRecordStateHandler(activity).sendEmptyMessage(1);
		}
	}

	/**
	 * Handles the OAuth success codes, seek bar messages 0xcc (progress from an Integer in obj)
	 * and 0xcd (hide), and the recording completion steps 1 and 203.
	 */
	public final class RecordStateHandler extends Handler {
		private SpeakImageActivity activity = SpeakImageActivity.this;

		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case SINA_OAUTH_SUCESS: // 新浪授权成功
				Toast.makeText(activity, activity.getString(R.string.oauth_success), Toast.LENGTH_LONG).show();
				activity.sinaIcon.setImageResource(R.drawable.sina_light);
				activity.sinaCheckLayout.setVisibility(View.VISIBLE);
				activity.sinaShare = true;
				break;
			case TENCENT_OAUTH_SUCESS:// 腾讯授权成功
				Toast.makeText(activity, activity.getString(R.string.oauth_success), Toast.LENGTH_LONG).show();
				activity.tencentIcon.setImageResource(R.drawable.tencent_light);
				activity.tencentCheckLayout.setVisibility(View.VISIBLE);
				activity.tencentShare = true;
				break;
			case 0xcc:
				activity.previewSeekBar.setProgress((Integer) msg.obj);
				break;
			case 0xcd:
				activity.previewSeekBar.setVisibility(View.GONE);
				break;
			case 1:
				// A clip under one second gives 0 from the integer division. It is discarded: the
				// meter stops, recording is cleared and a short-recording toast is shown, without
				// posting 203.
				if (activity.recorder != null) {
					if (activity.recorder.getRecordDuration() / 1000 < 1) {
						activity.amplitudeView.stop();
						activity.recording = false;
						Toast.makeText(activity, activity.getString(R.string.record_time_short), Toast.LENGTH_SHORT).show();
						break;
					}
				}
				activity.recordDuration = activity.recorder.getRecordDuration() / 1000;
				activity.playPosition = activity.recordDuration;
				// 录音时长
				activity.previewSeekBar.setMax((int) activity.recordDuration);
				Message message = Message.obtain();
				message.obj = new StringBuilder(String.valueOf(activity.recordDuration)).append("s").toString();
				// Message 203 carries the label text, such as "3s".
				message.what = 203;
				SpeakImageActivity.getRecordStateHandler(activity).sendMessage(message);
				break;
			case 203:
				activity.recordDone = true;
				if (!activity.cancelRecord) {
					activity.recordLayout.setVisibility(View.GONE);
					activity.photoDetailLayout.setVisibility(View.VISIBLE);
				}
				activity.durationText.setText((String) msg.obj);
				File file = new File(activity.filePath);
				if (file.exists() && file.length() > 0) {
					try {
						activity.photoImage.setImageURI(Uri.fromFile(file));
					} catch (Throwable e) {
					}
				}
				// Finalises the clip once: a cancelled one has its file deleted and the cancel
				// flag cleared; otherwise recordPath becomes audioPath only if the file exists.
				if (activity.recording) {
					activity.amplitudeView.stop();
					if (activity.cancelRecord) { // 取消
						String cancelPath = activity.recordPath;
						activity.recordPath = null;
						if (cancelPath != null) {
							File f = new File(cancelPath);
							if (f.exists()) {
								f.delete();
							}
						}
						activity.recording = false;
						activity.cancelRecord = false;
					} else {
						activity.audioPath = activity.recordPath;
						activity.recordPath = null;
						if (activity.audioPath != null) {
							File f = new File(activity.audioPath);
							if (!f.exists()) {
								activity.audioPath = null;
							}
						}
						activity.recording = false;
					}
				}
				break;
			}
		}
	}

	private boolean playing = false;

	/**
	 * Static, so every instance of this activity shares one player.
	 */
	private static IlbcPlayer player = new IlbcPlayer();

	private PlayProgressHandler playProgressHandler = new PlayProgressHandler();

	public static SpeakImageActivity getActivity(PlayProgressHandler handler) {
		return handler.activity;
	}
	/**
	 * Set when playback starts; cleared by stopPlaying, by onDestroy, or by the countdown when it
	 * reaches zero.
	 */
	Timer progressTimer;
	TimerTask progressTask;

	public final class PlayProgressHandler extends Handler {

		private SpeakImageActivity activity;

		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			// SpeakImagePlayCompleteListener is given this handler.
			case 0:
				if (activity.audioPath != null) {
					activity.playing = true;
					player.play(activity.audioPath, new SpeakImagePlayCompleteListener(this));
				}
				break;
			case 1:
				// 每秒更新一次播放进度，倒计时结束时复位
				if (activity.playPosition <= 0) {
					if (activity.progressTimer != null) {
						activity.progressTimer.cancel();
						activity.progressTimer = null;
					}
					if (activity.progressTask != null) {
						activity.progressTask = null;
					}
					activity.previewSeekBar.setProgress(0);
					activity.playPosition = activity.recordDuration;
				}

				// Trace with recordDuration 3: the first step has playPosition 3, giving progress
				// 0 and then position 2. The next steps set 2, then 3. At position 0 the timer is
				// cancelled and the count resets to 3, so that step sets progress 0 again.
				if (activity.recordDuration - activity.playPosition == 0) {
					activity.previewSeekBar.setProgress((int) (activity.recordDuration - activity.playPosition));
				} else {
					activity.previewSeekBar.setProgress((int) (activity.recordDuration - activity.playPosition) + 1);
				}

				activity.playPosition--;
				break;
			default:
				break;
			}
		}

		public PlayProgressHandler() {
			activity = SpeakImageActivity.this;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * Has no effect unless playing. It resets the countdown, stops the player, drops the timer and
	 * zeroes the seek bar, but leaves the seek bar visible.
	 */
	public final void stopPlaying() {
		if (playing) {
			playing = false;
			playPosition = recordDuration;
			player.stop();
			if (progressTimer != null) {
				progressTimer.cancel();
				progressTimer = null;
			}
			if (progressTask != null) {
				progressTask = null;
			}
			previewSeekBar.setProgress(0);
		}
	}

	/**
	 * Static accessors that return the activity's handlers.
	 */
	public static PlayProgressHandler getPlayProgressHandler(SpeakImageActivity activity) {
		return activity.playProgressHandler;
	}

	public static RecordStateHandler getRecordStateHandler(SpeakImageActivity activity) {
		return activity.recordStateHandler;
	}

	private RecordStateHandler recordStateHandler = new RecordStateHandler();
}
