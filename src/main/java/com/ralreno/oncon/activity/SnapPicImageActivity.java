/*
 * Captures one photo from the device's first back-facing camera and returns its file path, with a
 * chosen time value, to the calling activity. On every resume openCamera reopens the camera and
 * puts a CameraPreview surface into the layout; onPause and onDestroy release it again. A capture
 * press leads to onPictureTaken, which saves the JPEG, rotates it upright and re-saves it, then
 * hands it to a compressor and thumbnail helper. State changes are posted to a SnapPicStateHandler
 * as message codes, and static accessors let outside code reach the buttons and the time value.
 */
package com.ralreno.oncon.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.core.im.data.ThumbnailUtils;
import com.ralreno.oncon.widget.WheelView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.ActivityRoutes;
import unnamed.ArrayWheelAdapter;
import unnamed.AppUtils2;
import unnamed.ImageCompressor;
import unnamed.SnapPicCancelListener;
import unnamed.SnapPicStateHandler;
import unnamed.SnapPicWheelConfirmListener;

/**
 * 图片阅后即焚拍照页面
 */
public class SnapPicImageActivity extends BaseActivity implements Camera.PictureCallback, View.OnClickListener{
	
	private Button timeSettingButton,captureButton,cancelButton,repeatButton,sendButton;
	
	private Camera camera;
	private CameraPreview preview;
	private FrameLayout previewContainer;
	/**
	 * Starts at 0; openCamera replaces it with the back camera's index or -1, and CameraPreview
	 * and onPictureTaken read it to look up lens orientation.
	 */
	private int cameraId = 0;

	
	/**
	 * Choices shown on the time wheel dialog opened from the time setting button.
	 */
	private String[] timeOptions = {"1","2","3","4","5","6","7","8","9"};
	/**
	 * Default selection, prefixed to the time button's label in onCreate and sent as snapTime.
	 */
	private String time="2";
	/**
	 * Stays empty until a picture is saved; the send button returns it unchanged, so sending
	 * before capturing returns an empty path.
	 */
	private String imagePath="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.snappic_image);
		
		captureButton = (Button)findViewById(R.id.snappic_capture);
		captureButton.setOnClickListener(this);
		timeSettingButton = (Button)findViewById(R.id.snappic_time_setting);
		timeSettingButton.setOnClickListener(this);
		timeSettingButton.setText(time+getResources().getString(R.string.time_setting));
		cancelButton = (Button)findViewById(R.id.snappic_cancal);
		cancelButton.setOnClickListener(this);
		repeatButton = (Button)findViewById(R.id.snappic_repeat);
		repeatButton.setOnClickListener(this);
		sendButton = (Button)findViewById(R.id.snappic_send);
		sendButton.setOnClickListener(this);
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// onPause releases the camera, so it must be reopened on each resume.
		openCamera();  
	}
	
	private void openCamera(){
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			Toast.makeText(this, "No camera feature on this device", Toast.LENGTH_LONG).show();
		} else {
			handler.sendEmptyMessage(1);
			
			try {
				int numCams = Camera.getNumberOfCameras();
				int backCameraId = -1;
				
				// Keeps the first back-facing camera; with none, cameraId becomes -1 and nothing
				// is opened. If the lookup throws, cameraId keeps its previous value.
				for (int i = 0; i < numCams; i++) {
					Camera.CameraInfo info = new Camera.CameraInfo();
					Camera.getCameraInfo(i, info);
					if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
						backCameraId = i;
						break;
					}
				}
				cameraId = backCameraId;
			} catch (Exception e) {
			}
			if (cameraId >= 0) {
				previewContainer = (FrameLayout) findViewById(R.id.camPreview);
				// Drops any previous preview surface so repeated calls from the repeat button do
				// not stack views.
				previewContainer.removeAllViews();
				
				// Any camera still held is released first, because Camera.open throws while the
				// camera is in use.
				if (SnapPicImageActivity.this.camera != null) {
					SnapPicImageActivity.this.camera.release();
					SnapPicImageActivity.this.camera = null;
				}
				
				SnapPicImageActivity.this.camera = android.hardware.Camera.open(cameraId);
				if (SnapPicImageActivity.this.camera != null) {
					SnapPicImageActivity.this.preview = new CameraPreview(this, SnapPicImageActivity.this.camera);
					previewContainer.addView(SnapPicImageActivity.this.preview);
				}
			} else {
				Toast.makeText(this, "No front facing camera found.", Toast.LENGTH_LONG).show();
			}
		}
	}

	
	 @Override
	 protected void onPause() {
	        if (this.camera != null) {
	            this.camera.stopPreview();
	            this.camera.release();
	            this.camera = null;
	        }
	        super.onPause();
	    }

	 @Override
	 protected void onDestroy() {
	        if (this.camera != null) {
	            this.camera.stopPreview();
	            this.camera.release();
	            this.camera = null;
	        }
	        super.onDestroy();
	    }

	    @Override
	    public void onPictureTaken(byte[] data, Camera camera) {
	    	Bitmap bitmap = null;
	    	// The millisecond timestamp gives each capture its own file name under the app
	    	// directory.
	    	imagePath = Environment.getExternalStorageDirectory() + "/"+ActivityRoutes.appDir+"/oncon/photos/camera_" + System.currentTimeMillis() + ".jpg";
	        File imageFile = new File(imagePath).getParentFile();
	        if (!imageFile.exists()) {
	        	imageFile.mkdirs();
	        }
	        
	        FileOutputStream fos = null;
	        
	        try {
	        	fos = new FileOutputStream(imagePath);
		        // The raw JPEG bytes are stored first so the decoding below can work from the file
		        // path.
		        fos.write(data);
		        fos.flush();
		        fos.close();
	            
	        	Camera.CameraInfo info = new Camera.CameraInfo();
				Camera.getCameraInfo(cameraId, info);
				// getRotation yields 0 to 3 for the Surface.ROTATION constants, so multiplying by
				// 90 gives degrees.
				int rotate = 90 * this.getWindowManager().getDefaultDisplay().getRotation();
				
				int imageOrientation = 0;
				// Front lenses are mirrored, so the angle is negated. Example: front orientation
				// 270 at rotation 0 gives 270, then 90; back orientation 90 at rotation 90 gives
				// (90-90+360)%360 = 0.
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					imageOrientation = (info.orientation + rotate) % 360;
					imageOrientation = (360 - imageOrientation) % 360;
				} else {
					imageOrientation = (info.orientation - rotate + 360) % 360;
				}
				
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A bounds-only decode fills in the image dimensions without allocating pixels,
				// and these feed the sample size calculation.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imagePath, options);
				options.inSampleSize = AppUtils2.calculateInSampleSize(options, -1, 640 * 240);
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(imagePath, options);
				Matrix matrix = new Matrix();
				// Rotating about the bitmap centre, with filtering enabled in createBitmap,
				// produces the upright image.
				matrix.setRotate(imageOrientation, (float) bitmap.getWidth() / 2,
						(float) bitmap.getHeight() / 2);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
						true);
				
				// The rotated bitmap overwrites the raw file at quality 100.
				fos = new FileOutputStream(imagePath);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
				
				File imgFile = new File(imagePath);
				// imagePath switches to the compressed path only if the saved file exists;
				// otherwise the full-size path is kept.
				String imgPath = ImageCompressor.getCompressedPath(imagePath);
				if (imgFile.exists()) {
					ThumbnailUtils.createImageThumbnail(imgPath, imagePath, 1, false);
					imagePath = imgPath;
				}
				// Message 2 is reached only after every save step succeeded.
				handler.sendEmptyMessage(2);
	        	
	        } catch (Exception e) {
	        	// Any exception in the save, decode or rotate steps ends here, so message 2 is not
	        	// sent.
	        	Toast.makeText(this, "Can't save image.", Toast.LENGTH_LONG).show();
	        } finally {
	        	if (fos != null) {
	        		try {
	        			fos.close();
					} catch (IOException e) {
					}
	        	}
	        	
	        	if (bitmap != null && !bitmap.isRecycled()) {
	        		bitmap.recycle();
	        	}
	        }
	    }
	    
	public Handler handler = new SnapPicStateHandler(this);
	    
	    
	    /**
	     * Draws the live camera preview and fits its orientation and size to the current display
	     * rotation.
	     */
	    public final class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	    	
	    	private SurfaceHolder holder;
	    	private Camera camera;
	    	
	    	private SnapPicImageActivity activity;
	    	
	        public CameraPreview(Context context, Camera camera) {
	            super(context);
	            this.activity = SnapPicImageActivity.this;
	            this.camera = camera;
	            this.holder = getHolder();
	            this.holder.addCallback(this);
	            // Push buffers type, set for the camera to feed the surface directly.
	            this.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	        }

	        @Override
	        public final void surfaceCreated(SurfaceHolder holder) {
	            try {
	            	this.camera.setPreviewDisplay(holder);
	            	this.camera.startPreview();
	            } catch (Exception e) {
	            	Toast.makeText(this.activity, "Can't start camera preview.", Toast.LENGTH_LONG).show();
	            }
	        }

	        @Override
	        public final void surfaceDestroyed(SurfaceHolder holder) {
	        }

	        @Override
	        public final void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
	            if (this.holder.getSurface() != null) {
	                try {
	                	// Errors are ignored because the preview may not be running yet.
	                	this.camera.stopPreview();
	                } catch (Exception e) {
	                }
	                try {
	                	int rotate = 0;
	                	Camera.CameraInfo info = new Camera.CameraInfo();
	    				Camera.getCameraInfo(this.activity.cameraId, info);
	    				int rotation = 90 * this.activity.getWindowManager().getDefaultDisplay().getRotation();
	    				// Same angle formula as onPictureTaken, here used to turn the on-screen
	    				// preview.
	    				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
	    					rotate = (info.orientation + rotation) % 360;
	    					rotate = (360 - rotate) % 360;
	    				} else {
	    					rotate = (info.orientation - rotation + 360) % 360;
	    				}
                        
                        this.camera.setDisplayOrientation(rotate);
                        
                        android.hardware.Camera.Size size = this.activity.camera.getParameters().getPreviewSize();
                        
						// At 90 or 270 degrees the preview's width and height swap, so a 640x480
						// preview gets a 480x640 surface.
						if (rotate == 90 || rotate == 270) {
							this.holder.setFixedSize(size.height, size.width);
						} else {
							this.holder.setFixedSize(size.width, size.height);
						}

						this.camera.setPreviewDisplay(this.holder);
						this.camera.startPreview();
	                } catch (Exception e) {
	                }
	            }
	        }
	    }


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.snappic_cancal:
			finish();
			break;
		case R.id.snappic_capture:
			if (camera != null) {
				try {
					// Only the JPEG callback is set, so onPictureTaken receives the compressed
					// image data.
					camera.takePicture(null,null,this);
				} catch (RuntimeException e) {
					Toast.makeText(this, "Can't take picture.", Toast.LENGTH_LONG).show();
				}
			}
			break;
		case R.id.snappic_repeat:
			// Reopens the camera and rebuilds the preview, because taking a picture stops the
			// preview.
			openCamera();
			break;
		case R.id.snappic_send:
			Intent intent = new Intent();
			intent.putExtra("imagepath", imagePath);
			// A value of "0" falls back to the default "2".
			if(time != null && time.equals("0"))
				time = "2";
			// time must be a decimal integer string, or parseInt throws NumberFormatException.
			intent.putExtra("snapTime", Integer.parseInt(time));
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.snappic_time_setting:
			AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.setTitle(getResources().getText(R.string.snapp_select));
			WheelView timeWheelView = new WheelView(this);
			
			// The confirm listener receives the wheel so it can read the selected entry; setButton
			// and setButton2 are the legacy positive and negative button setters.
			dialog.setButton(getResources().getText(R.string.confirm), new SnapPicWheelConfirmListener(this, timeWheelView));
			dialog.setButton2(getResources().getText(R.string.cancel), new SnapPicCancelListener(this));
			// A cyclic wheel showing five rows lets the nine options wrap around.
			timeWheelView.setVisibleItems(5);
			timeWheelView.setCyclic(true);
			timeWheelView.setAdapter(new ArrayWheelAdapter(timeOptions));
			dialog.setView(timeWheelView);
			dialog.show();
			break;

		default:
			break;
		}
		
	}


	/**
	 * Static accessors give code that holds an instance access to these private fields.
	 */
	public static Button getTimeSettingButton(SnapPicImageActivity base) {
		return base.timeSettingButton;
	}


	public static Button getCaptureButton(SnapPicImageActivity base) {
		return base.captureButton;
	}


	public static Button getRepeatButton(SnapPicImageActivity base) {
		return base.repeatButton;
	}


	public static Button getSendButton(SnapPicImageActivity base) {
		return base.sendButton;
	}


	public static String[] getTimeOptions(SnapPicImageActivity base) {
		return base.timeOptions;
	}


	/**
	 * No check is made here; the value is parsed only when send is pressed.
	 */
	public static void setTime(SnapPicImageActivity base, String time) {
		base.time = time;
	}


	public static String getTime(SnapPicImageActivity base) {
		return base.time;
	}

}
