/*
 * Ties the camera to its preview surface. Creation opens the camera if needed, configures it and
 * starts the preview, and destruction releases the view's resources and then the camera. A size
 * change only refreshes the display orientation.
 */
package unnamed;

import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.linj.camera.view.CameraView;

public final class CameraSurfaceCallback implements SurfaceHolder.Callback {
	private CameraView camera;

	public CameraSurfaceCallback(CameraView camera) {
		this.camera = camera;
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format,
			int width, int height) {
		// SurfaceView被改变时回调
		CameraView.updateDisplayOrientation(camera);
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		try {
			if (CameraView.getCamera(camera) == null) {
				CameraView.initCamera(camera);
			}
			CameraView.configureCamera(camera);

			CameraView.getCamera(camera).setPreviewDisplay(camera.getHolder());
		} catch (Exception exception) {
			// On any failure here the method returns before startPreview, so no preview runs until
			// the surface is created again.
			Toast.makeText(camera.getContext(), "打开相机失败", Toast.LENGTH_SHORT).show();
			Log.e("CameraView", exception.getMessage());
			return;
		}

		// 开始预览
		CameraView.getCamera(camera).startPreview();
	}

	/**
	 * 当SurfaceView被销毁时回调
	 */
	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		camera.releaseResources();

		// 结束预览
		if (CameraView.getCamera(camera) != null) {
			CameraView.getCamera(camera).stopPreview();
			CameraView.getCamera(camera).release();
			// Nulling the reference makes the next surfaceCreated open a fresh camera.
			CameraView.setCamera(camera, null);
		}
	}
}
