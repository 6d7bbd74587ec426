/*
 * Shows a snap image full screen with a countdown, downloading the image first when no local copy
 * exists. onCreate reads the file id, path, source type and position from the extras. It seeds the
 * static firstTime/secondTime from the "times" list only when both are -1, and starts a one-second
 * timer task. It then either decodes the local file or starts an HTTP FastDFS download with a
 * finish listener. ImageHandler handles three message codes: 1 decodes and shows the file, 2 shows
 * an error toast, and 3 deletes a received image. Back returns secondTime and position to the
 * caller, and onDestroy resets the statics to -1.
 */
package com.ralreno.oncon.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsoluteLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.util.fastdfs.FastdfsFactory;
import com.ralreno.oncon.widget.photoview.PhotoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ActivityRoutes;
import unnamed.LogFiles;
import unnamed.SnapCountdownHandler;
import unnamed.SnapDownloadFinishListener;
import unnamed.SnapTickTask;

/**
 * 图片查看类
 */
public class SnapImageShowActivity extends BaseActivity implements
		View.OnClickListener {

	private PhotoView photoView;
	private ViewGroup progressLayout;

	/**
	 * Shared by all instances: -1 in both means unset, so the next onCreate loads them from the
	 * "times" extra. Being public, they can be read and changed from outside this class.
	 */
	public static int firstTime = -1;
	public static int secondTime = -1;

	/**
	 * Static accessor for the position read from the extras.
	 */
	public static int getPosition(SnapImageShowActivity snapImageShowActivity) {
		return snapImageShowActivity.position;
	}

	private String filePath; // 文件本地存储路径
	/**
	 * Destination folder for the save button, computed once when the class loads.
	 */
	private static String saveDir = Environment.getExternalStorageDirectory()
			+ "/" + ActivityRoutes.appDir + "/oncon/images/";
	private String fileId;
	private Bitmap bitmap = null;
	private ImageHandler messageHandler = new ImageHandler();
	/**
	 * Public, so code outside this class can reach the countdown handler, time view and timer.
	 */
	public Handler countdownHandler = new SnapCountdownHandler(this);
	public TextView timeView;
	public Timer timer;
	public TimerTask timerTask;
	private int messageSource;
	private int position;

	private int screenWidth;
	private int screenHeight;

	/**
	 * Kept as fields only for the save copy; the finally block there closes them.
	 */
	private FileInputStream inputStream = null;
	private FileOutputStream outputStream = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Screen size in pixels drives the fit-to-screen math in showImage.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// requestWindowFeature must run before setContentView below, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Bundle bundle = this.getIntent().getExtras();
		fileId = bundle.getString("fileid");
		filePath = bundle.getString("filepath");
		messageSource = bundle.getInt("sendmessage");
		position = bundle.getInt("position");
		setContentView(R.layout.snap_imageshow_view);
		progressLayout = (ViewGroup) findViewById(R.id.imageshow__progressbar_layout);
		photoView = (PhotoView) findViewById(R.id.imageshow_image);
		timeView = (TextView) findViewById(R.id.myTime);

		// Only the first opening after a reset reads the "times" list, taking index 0 and index 1.
		if (firstTime == -1 && secondTime == -1) {
			ArrayList<Integer> time = getIntent().getIntegerArrayListExtra(
					"times");
			firstTime = time.get(0);
			secondTime = time.get(1);
		}
		// A secondTime of 0 is shown as 2, e.g. times [5, 0] displays "5:2".
		if (secondTime == 0) {
			secondTime = 2;
		}
		timeView.setText(firstTime + ":" + secondTime);
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			System.gc();
		}
		// The tick task runs immediately and then every 1000 ms on the Timer's own thread until
		// onDestroy cancels it.
		timerTask = new SnapTickTask(SnapImageShowActivity.this);
		timer = new Timer();
		timer.schedule(timerTask, 0, 1000);
		// Without a path, the image is looked up by file id under IMDataDB.FILE_TEMP_DIC, and that
		// path is also the download target.
		if (null == filePath || filePath.equals("")) {
			filePath = IMDataDB.FILE_TEMP_DIC + fileId;
		}
		final File file = new File(filePath);
		// An empty file counts as absent, so it is downloaded again.
		if (file.exists() && file.length() > 0) {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				System.gc();
			}
			bitmap = BitmapFactory.decodeFile(filePath);
			photoView.setImageBitmap(bitmap);
			showImage();
		} else {
			// With neither a usable file nor a file id, nothing is decoded or downloaded.
			if (fileId != null) {
				// The parent folder is created so the download can write to filePath.
				File filedir = file.getParentFile();
				if (!filedir.exists()) {
					filedir.mkdirs();
				}
				FastdfsFactory.create(SnapImageShowActivity.this,
						FastdfsFactory.NetworkType.HTTP)
						.download(fileId, filePath, new SnapDownloadFinishListener(SnapImageShowActivity.this));
			}
		}
	}

	private void showImage() {
		// decodeFile returns null for data it cannot decode, so this case hides the progress and
		// shows the error toast.
		if (bitmap == null) {
			progressLayout.setVisibility(View.GONE);
			Toast.makeText(this, R.string.im_imageshow_error, Toast.LENGTH_SHORT).show();
			return;
		}
		photoView.setVisibility(View.VISIBLE);
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		// An image that fits is centred at its natural size, e.g. 400x300 on a 1080x1920 screen
		// gets left 340 and top 810.
		if (w <= screenWidth && h <= screenHeight) {
			int left = (screenWidth - w) / 2;
			int top = (screenHeight - h) / 2;
			AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(w, h, left, top);
			photoView.setLayoutParams(params);
		} else {
			// A larger image is divided by the bigger overflow ratio so both sides fit, e.g.
			// 2160x1920 on 1080x1920 gives ratios 2.0 and 1.0, which yields 1080x960 at left 0,
			// top 480.
			float proportion = 1;
			float widthRatio = (float) w / (float) screenWidth;
			float heightRatio = (float) h / (float) screenHeight;
			if (widthRatio >= heightRatio) {
				proportion = widthRatio;
			} else {
				proportion = heightRatio;
			}
			// Keeps the division below from using a zero or negative divisor.
			if (proportion <= 0) {
				proportion = 1;
			}
			w = (int) (w / proportion);
			h = (int) (h / proportion);

			int left = (screenWidth - w) / 2;
			int top = (screenHeight - h) / 2;
			AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(w, h, left, top);
			photoView.setLayoutParams(params);
		}
		progressLayout.setVisibility(View.GONE);
	}

	public static ImageHandler getMessageHandler(SnapImageShowActivity snapImageShowActivity) {
		return snapImageShowActivity.messageHandler;
	}

	/**
	 * Created on the main thread as a field, so its messages run on the UI thread and may touch
	 * views; activity is the enclosing instance.
	 */
	public final class ImageHandler extends Handler {
		private SnapImageShowActivity activity = SnapImageShowActivity.this;

		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			// Case 1 recycles any previous bitmap, rereads filePath, then sizes the image through
			// showImage and redraws.
			case 1:
				if (activity.photoView != null) {
					if (activity.bitmap != null && (!activity.bitmap.isRecycled())) {
						activity.bitmap.recycle();
						System.gc();
					}
					activity.bitmap = BitmapFactory.decodeFile(activity.filePath);
					activity.photoView.setImageBitmap(activity.bitmap);
					showImage();
					activity.photoView.invalidate();
				}
				break;
			case 2:
				Toast.makeText(activity, R.string.im_imageshow_error, Toast.LENGTH_SHORT).show();
				break;
			case 3:
				// 删除已接收的本地图片文件
				final File file = new File(activity.filePath);
				// Only images from received messages are deleted, compared by the SourceType
				// ordinal held in messageSource; images of sent messages are kept.
				if (file.exists() && file.length() > 0
						&& messageSource == SIXmppMessage.SourceType.RECEIVE_MESSAGE.ordinal()) {
					LogFiles.deleteFile(activity.filePath);
				}
				break;
			}
			super.handleMessage(msg);
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks, and resetting the statics to -1 makes the next opening
		// reload the "times" extra.
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask = null;
		}
		firstTime = -1;
		secondTime = -1;

		if (bitmap != null) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
				System.gc();
			}
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageshow_back:
			finish();
			break;
		case R.id.imageshow_save:
			// Copies the file in 1 KB chunks into saveDir under the same name, overwriting any
			// file already there, then asks the media scanner to index the copy.
			if (filePath != null) {
				try {
					File sourceFile = new File(filePath);
					inputStream = new FileInputStream(sourceFile);
					File filedir = new File(saveDir);
					if (!filedir.exists()) {
						filedir.mkdirs();
					}
					String filename = sourceFile.getName(); // 文件名
					outputStream = new FileOutputStream(new File(saveDir
							+ filename));// 目标路径
					byte[] buffer = new byte[1024];
					int length;
					// 将源文件的内容读入到数据流中．再据此写入到目标文件中
					while ((length = inputStream.read(buffer)) != -1) {
						outputStream.write(buffer, 0, length);
						outputStream.flush();
					}
					Toast.makeText(
							SnapImageShowActivity.this,
							getString(R.string.im_images_saveto) + saveDir, Toast.LENGTH_LONG)
							.show();
					sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
							Uri.fromFile(new File(saveDir + filename))));

				} catch (FileNotFoundException e) {
					Log.e("com.ralreno.cqyd", e.getMessage(), e);
					Toast.makeText(SnapImageShowActivity.this,
							R.string.im_imageshow_save_failed, Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					Log.e("com.ralreno.cqyd", e.getMessage(), e);
					// On a read or write failure the partial copy is deleted before the failure
					// toast is shown.
					new File(saveDir + new File(filePath).getName()).delete();
					Toast.makeText(SnapImageShowActivity.this,
							R.string.im_imageshow_save_failed, Toast.LENGTH_SHORT).show();
				} finally {
					try {
						if (inputStream != null) {
							inputStream.close();
						}
						if (outputStream != null) {
							outputStream.close();
						}
					} catch (IOException e) {
						// Failures while closing are ignored, because the outcome has already been
						// reported.
						;
					}

				}
			}
			break;
		case R.id.imageshow_share:// 分享
			File smallFile = new File(filePath);
			if (smallFile.exists()) {
				try {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("image/*");
					intent.putExtra(Intent.EXTRA_SUBJECT,
							getString(R.string.im_imageshow_share_pic));
					intent.putExtra(Intent.EXTRA_TITLE,
							getString(R.string.im_imageshow_share));

					intent.putExtra(Intent.EXTRA_STREAM,
							Uri.fromFile(smallFile));
					intent.setType("image/*");

					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(Intent.createChooser(intent, getTitle()));
				} catch (Exception e) {
					Log.e("com.ralreno.cqyd", e.getMessage(), e);
					Toast.makeText(this,
							R.string.im_imageshow_not_surpport,
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, R.string.im_imageshow_pic_not_exist,
						Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns secondTime, plus one for received messages, together with position, e.g.
		// secondTime 2 on a received image returns 3.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent();
			if (messageSource == SIXmppMessage.SourceType.RECEIVE_MESSAGE.ordinal()) {
				i.putExtra("secondtime", secondTime + 1);
			} else {
				i.putExtra("secondtime", secondTime);
			}
			i.putExtra("position", position);
			setResult(Activity.RESULT_OK, i);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
