/*
 * Displays the files of the "Cameras" folder one page at a time in a full-screen pager, opening at
 * the file named by the optional "path" extra. A single tap fades the header and bottom bars in or
 * out together. Delete asks the pager to remove the current item and updates the count label with
 * the text it returns. Videos play in an embedded VideoPlayerContainer, and both the back key and
 * onStop stop that playback while the container is visible.
 */
package com.ralreno.camera;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.linj.album.view.AlbumViewPager;
import com.linj.album.view.MatrixImageView;
import com.linj.video.view.VideoPlayerContainer;
import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;

import java.io.File;

import unnamed.AlbumPageChangeListener;

public class AlbumItemAty extends BaseActivity implements View.OnClickListener,AlbumViewPager.OnPlayVideoListener,MatrixImageView.OnSingleTapListener{
    private String folderName;
    private ImageView backButton;
    private ImageView cameraButton;
    private AlbumViewPager pager;
    private TextView photoCountView;
    private View headerBar;
    private View bottomBar;
    private Button deleteButton;
    private Button editButton;

	private VideoPlayerContainer videoContainer;

    
	/**
	 * Static getters let AlbumPageChangeListener, built with this activity, reach the pager and
	 * the count label.
	 */
	public static AlbumViewPager getPager(AlbumItemAty aty) {
		return aty.pager;
	}
	public static TextView getPhotoCountView(AlbumItemAty aty) {
		return aty.photoCountView;
	}
	
	
	/**
	 * Built during field initialization with this activity and attached to the pager in onCreate.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new AlbumPageChangeListener(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/** 设置为无标题栏的全屏模式 **/
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.albumitem);
		
		pager = (AlbumViewPager) findViewById(R.id.albumviewpager);
		videoContainer = (VideoPlayerContainer) findViewById(R.id.videoview);
		backButton = (ImageView) this.findViewById(R.id.header_bar_photo_back);
		cameraButton = (ImageView) findViewById(R.id.header_bar_photo_to_camera);
		photoCountView = (TextView) this.findViewById(R.id.header_bar_photo_count);// 查看个数
		headerBar = this.findViewById(R.id.album_item_header_bar);
		bottomBar = this.findViewById(R.id.album_item_bottom_bar);
		deleteButton = (Button) findViewById(R.id.delete);
		editButton = (Button) findViewById(R.id.edit);
		backButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		photoCountView.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		editButton.setOnClickListener(this);

		folderName = "Cameras";
		pager.setOnPageChangeListener(pageChangeListener);

		pager.setOnSingleTapListener(this);
		pager.setOnPlayVideoListener(this);

		String path = null;
		if (this.getIntent().getExtras() != null)
			path = this.getIntent().getExtras().getString("path");
		// Only the base name without extension is passed on: "/dcim/Cameras/IMG_01.jpg" becomes
		// "IMG_01", and "a.b.jpg" becomes "a.b" because the last dot is used; a name such as
		// ".jpg", whose only dot is at index 0, is kept whole.
		if (path != null) {
			path = new File(path).getName();
			if (path.indexOf(".") > 0)
				path = path.substring(0, path.lastIndexOf("."));
		}

		// Gets null when the intent has no extras or no "path" key.
		pager.loadAlbum(folderName, path, photoCountView);
	}
	@Override
	public final void onSingleTap() {
		AlphaAnimation anim;
		// One AlphaAnimation instance of 300 ms is started on both bars, so they always fade in
		// step and end up with the same visibility.
		if (headerBar.getVisibility() == View.VISIBLE) {
			anim = new AlphaAnimation(1.0f, 0.0f);
			anim.setDuration(300);
			headerBar.startAnimation(anim);
			bottomBar.startAnimation(anim);
			headerBar.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
		} else {
			anim = new AlphaAnimation(0.0f, 1.0f);
			anim.setDuration(300);
			headerBar.startAnimation(anim);
			bottomBar.startAnimation(anim);
			headerBar.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.header_bar_photo_back:
			finish();
			break;
		case R.id.header_bar_photo_to_camera:
			startActivity(new Intent(this, CameraAty.class));
			break;
		case R.id.delete:
		   	// deleteCurrent returns the new count text, or null, in which case the label keeps its
		   	// old text.
		   	final String countText = pager.deleteCurrent();
			if (countText != null)
				photoCountView.setText(countText);
		
			break;
		case R.id.edit:
			// Edit only makes the video container visible; playback itself starts through
			// onPlayVideo.
			videoContainer.setVisibility(View.VISIBLE);
			break;
		}
		
	}
	
	
	@Override
	public void onBackPressed() {
		// While the video container is visible, back stops playback instead of leaving the screen.
		if (videoContainer.getVisibility() == View.VISIBLE) {
			videoContainer.stopPlayback();
		} else {
			super.onBackPressed();
		}
	}
	@Override
	protected void onStop() {
		if (videoContainer.getVisibility() == View.VISIBLE) {
			videoContainer.stopPlayback();
		}
		super.onStop();
	}
	@Override
	public final void onPlayVideo(String path) {
		// Any exception from playVideo is printed and shown as a short toast with its text, so a
		// playback error does not end the activity.
		try {
			
			videoContainer.playVideo(path,null);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
		}
	}
	  
}
