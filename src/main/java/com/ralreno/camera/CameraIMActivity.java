/*
 * Combined camera and album screen that records into the "Cameras" folder and lists the saved
 * files in a grid. CameraIMHandler does the deferred work: onResume queues message 3, a thumbnail
 * click queues 0 and onNotify queues 2. Stopping a recording copies the holder's pendingKeys into
 * the static PathSetHolder.paths, then returns RESULT_OK and closes. loadAlbum fills the grid with
 * one item per matching file and a marked item with an empty path at index 0. Static accessors
 * take the activity as an argument so the handler and listener classes can read and change its
 * private fields.
 */
package com.ralreno.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.linj.album.view.AlbumGridView;
import com.linj.camera.view.CameraContainer;
import com.linj.camera.view.CameraView;
import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.AlbumAdapter;
import unnamed.AlbumItem;
import unnamed.AppUtils;
import unnamed.BitmapHolder;
import unnamed.CameraContainerCallback;
import unnamed.CameraIMHandler;
import unnamed.CameraListItemClickListener;
import unnamed.CameraTouchListener;
import unnamed.DisplayOptions;
import unnamed.AlbumImageLoader;
import unnamed.Logger;
import unnamed.PathSetHolder;
import unnamed.RoundedDisplayer;

public class CameraIMActivity extends BaseActivity implements View.OnClickListener, AlbumGridView.SelectionCallback, CameraContainer.TakePictureListener {
	private LinearLayout thumbnailLayout;
	private String folder;

	private RelativeLayout albumLayout;
	private RelativeLayout cameraLayout;
	private CameraContainer cameraContainer;
	private TextView recordView;
	private boolean recording = false;
	private GridView gridView;

	private DisplayOptions displayOptions;
	private AlbumImageLoader imageLoader;

	/**
	 * Exposed only through getMode; no method of this class changes it.
	 */
	private int mode = 1;

	public static String getFolder(CameraIMActivity activity) {
		return activity.folder;
	}

	public static CameraContainer getCameraContainer(CameraIMActivity activity) {
		return activity.cameraContainer;
	}

	public static void setRecording(CameraIMActivity activity, boolean recording) {
		activity.recording = recording;
	}

	public static RelativeLayout getAlbumLayout(CameraIMActivity activity) {
		return activity.albumLayout;
	}

	public static RelativeLayout getCameraLayout(CameraIMActivity activity) {
		return activity.cameraLayout;
	}

	public static int getMode(CameraIMActivity activity) {
		return activity.mode;
	}

	/**
	 * Public touch coordinates that outside code can write and read; no method of this class reads
	 * them.
	 */
	public float touchDownX;
	public float touchDownY;
	public float touchUpX = 0;
	public float touchUpY = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_im);
		cameraContainer = (CameraContainer) findViewById(R.id.container);
		thumbnailLayout = (LinearLayout) findViewById(R.id.btn_thumbnail_ll);
		gridView = (GridView) findViewById(R.id.gridview);
		albumLayout = (RelativeLayout) findViewById(R.id.album_rl);
		cameraLayout = (RelativeLayout) findViewById(R.id.camera_rl);
		recordView = (TextView) findViewById(R.id.camera_record_tv);
		// Recording on this view is driven by CameraTouchListener, which receives this activity.
		recordView.setOnTouchListener(new CameraTouchListener(this));
		// 设置监听器
		thumbnailLayout.setOnClickListener(this);
		// 设置存储文件夹
		folder = "Cameras";
		// 用文件夹设置路径
		cameraContainer.setFolder(folder);
		// 设置闪光模式
		cameraContainer.setFlashMode(CameraView.FlashMode.OFF);
		gridView.setOnItemClickListener(new CameraListItemClickListener(this));
		imageLoader = AlbumImageLoader.getInstance(this);
		// Grid images use the stub and error drawables while loading and on failure, are cached in
		// memory but not on disk, and are drawn by RoundedDisplayer(0).
		DisplayOptions.Builder builder = new DisplayOptions.Builder();
		builder.stubImage = R.drawable.ic_stub;
		builder.errorImage = R.drawable.ic_error;
		builder.cacheInMemory = true;
		builder.cacheOnDisk = false;
		displayOptions = builder.setDisplayer(new RoundedDisplayer(0)).build();
	}

	/**
	 * Field initializers run before onCreate, so the handler already exists when onResume first
	 * posts to it.
	 */
	public Handler cameraHandler = new CameraIMHandler(this);

	@Override
	protected void onResume() {
		// Message code 3 is queued before super.onResume, so cameraHandler processes it later, not
		// inside this call.
		cameraHandler.sendEmptyMessage(3);
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			finish();
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_shutter_record:
			if (!recording) {
				cameraContainer.setMode(0);
				recording = cameraContainer.startRecord();
				// The callback is set on each start attempt, even when startRecord returned false.
				cameraContainer.setCallback(new CameraContainerCallback(this));
			} else {
				// A null holder tells stopRecording to get one from cameraContainer.stopRecord.
				stopRecording((BitmapHolder) null);
			}
			break;
		case R.id.common_title_TV_left:
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.btn_thumbnail_ll:
			cameraHandler.sendEmptyMessage(0);
			break;
		}
	}

	/**
	 * stopRecording is called with null here, so the holder always comes from
	 * cameraContainer.stopRecord.
	 */
	public static void onRecordStopped(CameraIMActivity cameraIMAty, BitmapHolder bitmapHolder) {
		cameraIMAty.stopRecording((BitmapHolder) null);
	}

	private void stopRecording(BitmapHolder bitmapHolder) {
		// The container is only asked to stop when no holder was passed in.
		if (bitmapHolder==null) {
			bitmapHolder = cameraContainer.stopRecord(this);
		}
		recording = false;
		// PathSetHolder.paths is replaced only when both the holder and its pendingKeys are
		// non-null; otherwise the earlier value stays. The activity finishes with RESULT_OK in
		// every case.
		if (bitmapHolder != null && bitmapHolder.pendingKeys != null) {
			for(Iterator<String> iter = bitmapHolder.pendingKeys.iterator(); iter.hasNext(); ) {
				Logger.log("com.example.app", bitmapHolder.pendingKeys == null ? "" : bitmapHolder.pendingKeys.size() + "  set.get(0)==" + iter.next());
			}                    	
			PathSetHolder.paths = bitmapHolder.pendingKeys;
		}

		setResult(RESULT_OK);
		finish();
	}

	@Override
	public final void onTakePictureFinished() {
	}

	@Override
	public final void onThumbnailReady(Bitmap bitmap, boolean flag) {
		if (bitmap != null)
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, 213, 213);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result for request code 200102 makes this screen return RESULT_OK and close; any
		// exception thrown there is ignored.
		if (200102 == requestCode) {
			try {
				setResult(RESULT_OK);
				finish();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * With a null or empty file list the grid gets only the index-0 item. With three files the
	 * adapter gets four items and file k sits at position k + 1, so position 0 never maps to a
	 * file.
	 */
	public final void loadAlbum(String folder, String extension) {
		List<File> list = AppUtils.listFilesByPattern(
				AppUtils.buildStorageDirPath(this, 2, folder), extension);
		List<AlbumItem> items = new ArrayList<AlbumItem>();
		if (list != null && list.size() > 0)
			for (File file : list) {
				AlbumItem item = new AlbumItem();
				item.path = file.getAbsolutePath();
				items.add(item);
			}
		// 列表首项
		AlbumItem firstItem = new AlbumItem();
		firstItem.marked = true;
		firstItem.path = "";
		items.add(0, firstItem);
		gridView.setAdapter(new AlbumAdapter(this, items, imageLoader, displayOptions));
	}
	@Override
	public final void onSelectionChanged(Set<String> set) {
		if(set!=null)
		for(Iterator<String> iter = set.iterator(); iter.hasNext(); ) {
			Logger.log("com.example.app", set == null ? "" : set.size() + "  set.get(0)==" + iter.next());
		}                    	
		// The set reference is stored as is, and a null set is stored as null.
		PathSetHolder.paths=set;
	}	
	
	@Override
	public final void onNotify() {
		// This method only queues message code 2 on cameraHandler.
		cameraHandler.obtainMessage(2).sendToTarget();
	}

}
