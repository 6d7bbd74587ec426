/*
 * Full-screen camera screen that saves into the "Cameras" folder and shows the newest file's
 * thumbnail in a corner button. It opens with flash off and the record shutter visible; the mode
 * button swaps which of the two shutters is shown and stops a running recording on the way. The
 * record shutter toggles between starting a recording and stopping it, and stopping also closes
 * the activity. A photo press disables the photo shutter until the container reports
 * onTakePictureFinished, and onThumbnailReady refreshes the corner thumbnail and the video marker.
 */
package com.ralreno.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.linj.camera.view.CameraContainer;
import com.linj.camera.view.CameraView;
import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;

import java.io.File;
import java.util.List;

import unnamed.AppUtils;

public class CameraAty extends BaseActivity implements View.OnClickListener,CameraContainer.TakePictureListener{
    private CameraContainer cameraContainer;
    private ImageButton shutterCameraButton;
    private ImageButton shutterRecordButton;
    private ImageButton switchModeButton;
    private ImageView thumbnailView;
    private ImageView otherSettingButton;
    private ImageView flashModeButton;
    private ImageView switchCameraButton;

    private ImageView videoIcon;
    /**
     * When true, the record shutter is visible and the photo shutter hidden; onCreate and the mode
     * button keep the two in step.
     */
    private boolean isPhotoMode=true;
    private String folder;
    /**
     * Holds the value returned by startRecord, so a failed start leaves it false and the next
     * press tries again.
     */
    private boolean recording=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** 设置为无标题栏的全屏模式 **/
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.camera);
		cameraContainer = (CameraContainer) findViewById(R.id.container);
		thumbnailView = (ImageView) findViewById(R.id.btn_thumbnail);
        videoIcon = (ImageView) findViewById(R.id.videoicon);

		shutterCameraButton = (ImageButton) findViewById(R.id.btn_shutter_camera);
		shutterRecordButton = (ImageButton) findViewById(R.id.btn_shutter_record);
		switchCameraButton = (ImageView) findViewById(R.id.btn_switch_camera);
		flashModeButton = (ImageView) findViewById(R.id.btn_flash_mode);
		switchModeButton = (ImageButton) findViewById(R.id.btn_switch_mode);
		otherSettingButton = (ImageView) findViewById(R.id.btn_other_setting);
		
		//设置监听器
		thumbnailView.setOnClickListener(this);
		shutterCameraButton.setOnClickListener(this);
		shutterRecordButton.setOnClickListener(this);
		flashModeButton.setOnClickListener(this);
		switchModeButton.setOnClickListener(this);
		switchCameraButton.setOnClickListener(this);
		otherSettingButton.setOnClickListener(this);
		//设置存储文件夹
		folder = "Cameras";
		//用文件夹设置路径
		cameraContainer.setFolder(folder);
		//加载显示在拍照和照片图标上的最新图片
		List<File> list = AppUtils.listFilesByPattern(AppUtils.buildStorageDirPath(this, 2, folder), ".jpg");
		// The thumbnail comes from the first file in the list. With a null or empty list, the
		// thumbnail is cleared and the video marker is hidden.
		if (list != null && list.size() > 0) {
			Bitmap bitmap = BitmapFactory.decodeFile(list.get(0).getAbsolutePath());
			// If the first file cannot be decoded, the thumbnail and the marker keep the state set
			// in the layout.
			if (bitmap != null) {
				thumbnailView.setImageBitmap(bitmap);
				// The marker is shown whenever the absolute path contains "video" anywhere, folder
				// names included.
				if(list.get(0).getAbsolutePath().contains("video")){//如果为视频 显示标记
	                videoIcon.setVisibility(View.VISIBLE);
				}else{
	                videoIcon.setVisibility(View.GONE);
				}
			}
		} else {
			thumbnailView.setImageBitmap(null);
            videoIcon.setVisibility(View.GONE);
		}
		//设置闪光模式 
		cameraContainer.setFlashMode(CameraView.FlashMode.OFF);
		switchModeButton.setImageResource(R.drawable.ic_switch_video);
		shutterCameraButton.setVisibility(View.GONE);
		shutterRecordButton.setVisibility(View.VISIBLE);
		isPhotoMode = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	
	   @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Back returns RESULT_OK and closes; any other key returns false without being handled
	        // here.
	        if(keyCode == KeyEvent.KEYCODE_BACK){ 	
	    		setResult(RESULT_OK);
	    		finish();
	            return true;
	        }
	        return false;
	    }
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.btn_thumbnail:
				finish();
				break;
			case R.id.btn_shutter_record:
				// First press: setMode(0) and then startRecord, and the button switches to the
				// recording image only if the start succeeded. Second press: stopRecording, which
				// also finishes the activity.
				if(!recording){
					cameraContainer.setMode(0);
					recording=cameraContainer.startRecord();
                    if(recording){
                        shutterRecordButton.setBackgroundResource(R.drawable.btn_shutter_recording);
                    }					
				}else{
					stopRecording();					
				}
				break;		
			case R.id.common_title_TV_left:
			   	setResult(RESULT_OK);
    			finish();
				break;	
			case R.id.btn_shutter_camera:
				// The shutter stays unclickable until onTakePictureFinished, so a second
				// takePicture cannot start while one is still running.
				shutterCameraButton.setClickable(false);
				cameraContainer.takePicture(this);
				break;
			case R.id.btn_switch_mode:
				// Leaving this state stops any running recording without closing the activity,
				// unlike stopRecording.
				if(isPhotoMode){
					switchModeButton.setImageResource(R.drawable.ic_switch_camera);
					shutterCameraButton.setVisibility(View.VISIBLE);
					shutterRecordButton.setVisibility(View.GONE);
					
					isPhotoMode = false;
					cameraContainer.setMode(0);
					// Leaving the isPhotoMode state stops any recording.
					if(recording){
						cameraContainer.stopRecord(this);
						recording = false;
						shutterRecordButton.setBackgroundResource(R.drawable.btn_shutter_record);
					}
				}else{
					switchModeButton.setImageResource(R.drawable.ic_switch_video);
					shutterCameraButton.setVisibility(View.GONE);
					shutterRecordButton.setVisibility(View.VISIBLE);
					
					isPhotoMode = true;
					cameraContainer.setMode(0);
				}
				break;
			case R.id.btn_switch_camera:
				cameraContainer.switchCamera();
				break;
			case R.id.btn_flash_mode:
				// Each press moves the flash one step along the cycle ON to OFF to AUTO to TORCH
				// to ON, updating the icon to match; a mode outside these four is left as it is.
				if(cameraContainer.getFlashMode() == CameraView.FlashMode.ON){
					cameraContainer.setFlashMode(CameraView.FlashMode.OFF);
					flashModeButton.setImageResource(R.drawable.btn_flash_off);
				}else if(cameraContainer.getFlashMode() == CameraView.FlashMode.OFF){
					cameraContainer.setFlashMode(CameraView.FlashMode.AUTO);
					flashModeButton.setImageResource(R.drawable.btn_flash_auto);
				}else if(cameraContainer.getFlashMode() == CameraView.FlashMode.AUTO){
					cameraContainer.setFlashMode(CameraView.FlashMode.TORCH);
					flashModeButton.setImageResource(R.drawable.btn_flash_torch);
				}else if(cameraContainer.getFlashMode() == CameraView.FlashMode.TORCH){
					cameraContainer.setFlashMode(CameraView.FlashMode.ON);
					flashModeButton.setImageResource(R.drawable.btn_flash_on);
				}
				break;
			case R.id.btn_other_setting:
				cameraContainer.openSettings() ;
				break;
		}
	
	
	}
    /**
     * Stops the recording, resets the state and the button image, then closes the activity, so
     * this path always ends the screen.
     */
    private void stopRecording() {
        cameraContainer.stopRecord(this);
        recording = false;
        shutterRecordButton.setBackgroundResource(R.drawable.btn_shutter_record);
        finish();
    }

	@Override
	public final void onTakePictureFinished() {
		// Re-enables the shutter that was disabled in onClick.
		shutterCameraButton.setClickable(true);
	}
	@Override
	public final void onThumbnailReady(Bitmap bitmap ,boolean isVideo) {
		if (bitmap != null) {
			// ThumbnailUtils scales and center-crops the bitmap to 213 by 213 pixels before
			// showing it; a null bitmap leaves the view unchanged.
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, 213, 213);
			thumbnailView.setImageBitmap(bitmap);
				if(isVideo){//如果为视频 显示标记
	                videoIcon.setVisibility(View.VISIBLE);
				}else{
	                videoIcon.setVisibility(View.GONE);
				}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 200102 makes this screen also return RESULT_OK and close; any
        // exception thrown there is ignored.
        if(200102 == requestCode){
            try{
				setResult(RESULT_OK);
				finish();
            }catch(Exception e){
              
            }
        }
	}
       
    
}
