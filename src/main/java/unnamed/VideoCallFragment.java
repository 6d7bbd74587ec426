/*
 * Shows a video call as a full-size remote video surface with a small local camera preview laid
 * over it, both tied to the call core through an AndroidVideoWindowImpl. The fragment registers
 * itself with its host in onAttach, builds its views in onCreateView, hands the video window to
 * the core in onResume, and takes it back in onPause. Touches reach VideoTouchListener, which
 * feeds the scale and gesture detectors built in onResume. Their callbacks here update the shared
 * zoomScale, zoomX and zoomY and send them to the current call.
 */
package unnamed;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.im.ui.VideoCallActivity;
import com.ralreno.oncon.app.sip.ui.IncallActivity;

import org.linphone.LinphoneUtils;
import org.linphone.compatibility.Compatibility;
import org.linphone.compatibility.CompatibilityScaleGestureDetector;
import org.linphone.compatibility.CompatibilityScaleGestureListener;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCallParams;
import org.linphone.core.LinphoneCore;
import org.linphone.mediastream.Log;
import org.linphone.mediastream.video.AndroidVideoWindowImpl;
import org.linphone.mediastream.video.capture.hwconf.AndroidCameraConfiguration;

public final class VideoCallFragment extends Fragment implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, CompatibilityScaleGestureListener {
    /**
     * Local camera preview surface. VideoWindowListenerImpl replaces it when the preview surface
     * is ready, and switchCamera registers it with the core again.
     */
    public SurfaceView previewSurface;
    /**
     * Host activity, stored in onAttach and cleared in onDestroy. VideoTouchListener uses it to
     * show the host's menu.
     */
    Activity activity;
    GestureDetector gestureDetector;
    CompatibilityScaleGestureDetector scaleDetector;
    SurfaceView videoSurface;
    private RelativeLayout.LayoutParams bottomCaptureParams;
    /**
     * Current zoom factor, where 1.0 means no zoom. onScale clamps it between 0.1 and the fill
     * factor, and onDoubleTap switches it between 1.0 and that factor.
     */
    private float zoomScale = 1.0f;
    private RelativeLayout.LayoutParams topCaptureParams;
    private AndroidVideoWindowImpl videoWindow;
    /**
     * Zoom centre, given as fractions of the picture. onScroll keeps each value between 0 and 1,
     * and a double tap that unzooms resets both to 0.5.
     */
    private float zoomX;
    private float zoomY;

    /**
     * Inflates the video layout and prepares two preview placements from dimension resources, then
     * picks one by host type. VideoCallActivity gets the bottom-right corner and IncallActivity
     * gets the top-right corner with a top margin. For any other host, the layout's own placement
     * is left unchanged.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video, container, false);
        int width = getResources().getDimensionPixelSize(R.dimen.videocall_capture_width);
        int height = getResources().getDimensionPixelSize(R.dimen.videocall_capture_height);
        int marginTop = getResources().getDimensionPixelSize(R.dimen.videocall_capture_margintop);
        int marginBottom = getResources().getDimensionPixelSize(R.dimen.videocall_capture_marginbottom);
        this.topCaptureParams = new RelativeLayout.LayoutParams(width, height);
        this.topCaptureParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.topCaptureParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.topCaptureParams.topMargin = marginTop;
        this.bottomCaptureParams = new RelativeLayout.LayoutParams(width, height);
        // This places the preview in the bottom-right corner.
        this.bottomCaptureParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.bottomCaptureParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.bottomCaptureParams.bottomMargin = marginBottom;
        this.videoSurface = (SurfaceView) view.findViewById(R.id.videoSurface);
        this.previewSurface = (SurfaceView) view.findViewById(R.id.videoCaptureSurface);
        // Push-buffer type is the setting camera preview surfaces required on older Android
        // versions.
        this.previewSurface.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        SurfaceView renderSurface = this.videoSurface;
        SurfaceView captureSurface = this.previewSurface;
        // The remote video stays underneath. The preview is placed on top and as a media overlay,
        // so it is drawn above the other surface.
        renderSurface.setZOrderOnTop(false);
        captureSurface.setZOrderOnTop(true);
        captureSurface.setZOrderMediaOverlay(true);
        if (getActivity() instanceof VideoCallActivity) {
            this.previewSurface.setLayoutParams(this.bottomCaptureParams);
        } else if (getActivity() instanceof IncallActivity) {
            this.previewSurface.setLayoutParams(this.topCaptureParams);
        }
        // The window object links both surfaces to the core, and its listener keeps this
        // fragment's surface fields current as surfaces are created and destroyed.
        this.videoWindow = new AndroidVideoWindowImpl(this.videoSurface, this.previewSurface, new VideoWindowListenerImpl(this));
        this.videoSurface.setOnTouchListener(new VideoTouchListener(this));
        return view;
    }

    /**
     * Moves to the next camera index, wrapping round at the end, and reapplies the video settings.
     * When a call is active it also updates that call, and then it attaches the preview surface
     * again.
     */
    public final void switchCamera() {
        try {
            int currentDevice = CallManager.getCore().getVideoDevice();
            // With 2 cameras, device 1 becomes (1+1)%2 = 0. With no cameras the modulo by zero
            // throws ArithmeticException, which is caught below.
            int newDevice = (currentDevice + 1) % AndroidCameraConfiguration.retrieveCameras().length;
            CallManager.getCore().setVideoDevice(newDevice);
            VideoSettingsHelper.applyVideoSettings();
            LinphoneCore lc = CallManager.getCore();
            LinphoneCall call = lc.getCurrentCall();
            if (call != null) {
                LinphoneCallParams params = call.getCurrentParamsCopy();
                CallParamsHelper.getInstance().applyVideoParams(params);
                lc.updateCall(call, null);
            }
            if (this.previewSurface != null) {
                CallManager.getCore().setPreviewWindow(this.previewSurface);
            }
        } catch (ArithmeticException ae) {
            Log.e("Cannot swtich camera : no camera");
        }
    }

    /**
     * Resumes the GL render view, which must be a GLSurfaceView or the cast throws. It then gives
     * the core the video window under the window's lock and builds fresh detectors for the stored
     * activity. VideoTouchListener calls the gesture detector without checking for null, so it
     * relies on this having run.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (this.videoSurface != null) {
            ((GLSurfaceView) this.videoSurface).onResume();
        }
        if (this.videoWindow != null) {
            synchronized (this.videoWindow) {
                CallManager.getCore().setVideoWindow(this.videoWindow);
            }
        }
        this.gestureDetector = new GestureDetector(this.activity, this);
        this.scaleDetector = Compatibility.getScaleGestureDetector(this.activity, this);
    }

    /**
     * Undoes onResume in reverse order, under the same lock. The core loses the video window
     * before the GL view is paused.
     */
    @Override
    public final void onPause() {
        if (this.videoWindow != null) {
            synchronized (this.videoWindow) {
                CallManager.getCore().setVideoWindow(null);
            }
        }
        if (this.videoSurface != null) {
            ((GLSurfaceView) this.videoSurface).onPause();
        }
        super.onPause();
    }

    /**
     * Multiplies the zoom by the pinch factor and clamps it between 0.1 and a maximum that
     * compares the surface with a 4:3 frame. The result is applied to the current call, if there
     * is one, even when the call is not established.
     */
    @Override
    public final boolean onScale(CompatibilityScaleGestureDetector detector) {
        this.zoomScale *= detector.getScaleFactor();
        // The maximum is the larger of h/(w*3/4) and w/(h*3/4), with the inner division done in
        // integers. For a 640x480 surface that is max(480/480, 640/360), about 1.78.
        this.zoomScale = Math.max(0.1f, Math.min(this.zoomScale, Math.max(((float) this.videoSurface.getHeight()) / ((float) ((this.videoSurface.getWidth() * 3) / 4)), ((float) this.videoSurface.getWidth()) / ((float) ((this.videoSurface.getHeight() * 3) / 4)))));
        LinphoneCall call = CallManager.getCore().getCurrentCall();
        if (call != null) {
            call.zoomVideo(this.zoomScale, this.zoomX, this.zoomY);
        }
        return true;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return true;
    }

    /**
     * Toggles between no zoom and the same maximum that onScale uses. Unzooming also recentres to
     * 0.5, 0.5, while zooming in keeps the current centre. The tap is ignored, returning false,
     * unless the current call is established.
     */
    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        if (!LinphoneUtils.isCallEstablished(CallManager.getCore().getCurrentCall())) {
            return false;
        }
        if (this.zoomScale == 1.0f) {
            this.zoomScale = Math.max(((float) this.videoSurface.getHeight()) / ((float) ((this.videoSurface.getWidth() * 3) / 4)), ((float) this.videoSurface.getWidth()) / ((float) ((this.videoSurface.getHeight() * 3) / 4)));
        } else {
            this.zoomScale = 1.0f;
            this.zoomX = 0.5f;
            this.zoomY = 0.5f;
        }
        CallManager.getCore().getCurrentCall().zoomVideo(this.zoomScale, this.zoomX, this.zoomY);
        return true;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
    }

    /**
     * Pans the zoomed picture by a fixed 0.01 step per scroll event on each axis that moved,
     * whatever the distance. This happens only while a call is established and zoomScale is above
     * 1.
     */
    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!LinphoneUtils.isCallEstablished(CallManager.getCore().getCurrentCall())) {
            return false;
        }
        if (this.zoomScale <= 1.0f) {
            return false;
        }
        // The two axes respond to opposite signs. A positive distanceX raises zoomX, while a
        // negative distanceY raises zoomY.
        if (distanceX > 0.0f && this.zoomX < 1.0f) {
            this.zoomX = (float) (((double) this.zoomX) + 0.01d);
        } else if (distanceX < 0.0f && this.zoomX > 0.0f) {
            this.zoomX = (float) (((double) this.zoomX) - 0.01d);
        }
        if (distanceY < 0.0f && this.zoomY < 1.0f) {
            this.zoomY = (float) (((double) this.zoomY) + 0.01d);
        } else if (distanceY > 0.0f && this.zoomY > 0.0f) {
            this.zoomY = (float) (((double) this.zoomY) - 0.01d);
        }
        // The step is checked against the limit before it is added, so 0.995 can reach 1.005.
        // These clamps pull each centre back into the 0 to 1 range.
        if (this.zoomX > 1.0f) {
            this.zoomX = 1.0f;
        }
        if (this.zoomX < 0.0f) {
            this.zoomX = 0.0f;
        }
        if (this.zoomY > 1.0f) {
            this.zoomY = 1.0f;
        }
        if (this.zoomY < 0.0f) {
            this.zoomY = 0.0f;
        }
        CallManager.getCore().getCurrentCall().zoomVideo(this.zoomScale, this.zoomX, this.zoomY);
        return true;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Drops the references to the activity and surfaces and releases the video window and
     * detectors, so none of them outlive the fragment. The touch listener is removed before the
     * surface reference is cleared.
     */
    @Override
    public final void onDestroy() {
        this.activity = null;
        this.previewSurface = null;
        if (this.videoSurface != null) {
            this.videoSurface.setOnTouchListener(null);
            this.videoSurface = null;
        }
        if (this.videoWindow != null) {
            this.videoWindow.release();
            this.videoWindow = null;
        }
        if (this.gestureDetector != null) {
            this.gestureDetector.setOnDoubleTapListener(null);
            this.gestureDetector = null;
        }
        if (this.scaleDetector != null) {
            this.scaleDetector.destroy();
            this.scaleDetector = null;
        }
        super.onDestroy();
    }

    /**
     * Stores the host and registers this fragment with it when the host is a VideoCallActivity or
     * an IncallActivity. Any other host is only stored.
     */
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        if (this.activity != null) {
            if (this.activity instanceof VideoCallActivity) {
                ((VideoCallActivity) this.activity).setVideoFragment(this);
            } else if (this.activity instanceof IncallActivity) {
                ((IncallActivity) this.activity).setVideoFragment(this);
            }
        }
    }
}
