/*
 * Dialog button handler that ends the capture screen. It hides the recording timer and, when a
 * bitmap was supplied, shows it in the preview view with the show animation. It then finishes the
 * activity. The container's context must be an Activity, otherwise the cast throws.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.linj.camera.view.CameraContainer;
import com.linj.cameralibrary.R;

public final class ExitDialogListener implements DialogInterface.OnClickListener {

    private CameraContainer container;
    private final BitmapHolder result;

    public ExitDialogListener(CameraContainer instance, BitmapHolder bitmap) {

        container = instance;
        result = bitmap;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        CameraContainer.getTimeText(container).setVisibility(View.GONE);

        if (result != null) {
            CameraContainer.getPreviewView(container).setAnimationListener(CameraContainer.getAnimationListener(container));
            // true marks this preview as a finished capture, whereas PhotoTakenCallback passes
            // false.
            CameraContainer.getPreviewView(container).setCaptured(true);
            CameraContainer.getPreviewView(container).setImageBitmap(result.bitmap);
            CameraContainer.getPreviewView(container).startAnimation(R.anim.tempview_show);
        }

        ((Activity) container.getContext()).finish();
    }
}
