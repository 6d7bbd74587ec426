/*
 * Handles a finished still capture. The container's ImageProcessor turns the image data from the
 * camera into a bitmap, which is shown in the preview view with the show animation, and then the
 * camera preview is restarted. The container must have a save path set before a photo is taken.
 * Its animation listener, if any, is told last that the capture is done.
 */
package unnamed;

import android.graphics.Bitmap;
import android.hardware.Camera;

import com.linj.camera.view.CameraContainer;
import com.linj.cameralibrary.R;

public final class PhotoTakenCallback implements Camera.PictureCallback {

    private CameraContainer container;

    public PhotoTakenCallback(CameraContainer instance) {

        container = instance;
    }

    @Override
    public final void onPictureTaken(byte[] data, Camera camera) {

        if (CameraContainer.getSavePath(container) == null) {
            throw new RuntimeException("mSavePath is null");
        }

        // The processor is created on the first photo and reused afterwards.
        if (CameraContainer.getImageProcessor(container) == null) {
            CameraContainer.setImageProcessor(container, container.new ImageProcessor());
        }
        // Set again on every capture, so a value set elsewhere does not carry into this call.
        CameraContainer.getImageProcessor(container).targetSize = 200;

        Bitmap result = CameraContainer.getImageProcessor(container).process(data);
        CameraContainer.getPreviewView(container).setAnimationListener(CameraContainer.getAnimationListener(container));
        CameraContainer.getPreviewView(container).setCaptured(false);
        CameraContainer.getPreviewView(container).setImageBitmap(result);
        CameraContainer.getPreviewView(container).startAnimation(R.anim.tempview_show);

        // The camera stops its preview after taking a picture, so it must be restarted for the
        // live view to continue.
        camera.startPreview();
        if (CameraContainer.getAnimationListener(container) != null)
            CameraContainer.getAnimationListener(container).onCaptureDone();
    }
}
