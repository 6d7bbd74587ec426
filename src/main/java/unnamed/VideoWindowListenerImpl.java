/*
 * Keeps the core and the fragment in step with the surfaces that AndroidVideoWindowImpl creates
 * and destroys. A ready render surface gives the core the window and the fragment the surface, and
 * a ready preview surface becomes the core's preview window. When a surface is destroyed, the
 * matching core setting is cleared.
 */
package unnamed;

import android.view.SurfaceView;

import org.linphone.core.LinphoneCore;
import org.linphone.mediastream.video.AndroidVideoWindowImpl;

final class VideoWindowListenerImpl implements AndroidVideoWindowImpl.VideoWindowListener {
    private VideoCallFragment fragment;

    VideoWindowListenerImpl(VideoCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onVideoRenderingSurfaceReady(AndroidVideoWindowImpl vw, SurfaceView surface) {
        CallManager.getCore().setVideoWindow(vw);
        // Keeps the fragment's videoSurface field on the surface actually in use.
        this.fragment.videoSurface = surface;
    }

    @Override
    public final void onVideoRenderingSurfaceDestroyed(AndroidVideoWindowImpl vw) {
        LinphoneCore lc = CallManager.getCore();
        // Only this callback checks for a missing core. The others call it directly.
        if (lc != null) {
            lc.setVideoWindow(null);
        }
    }

    @Override
    public final void onVideoPreviewSurfaceReady(AndroidVideoWindowImpl vw, SurfaceView surface) {
        // The fragment field is updated first, so a later switchCamera registers this same surface
        // again.
        this.fragment.previewSurface = surface;
        CallManager.getCore().setPreviewWindow(this.fragment.previewSurface);
    }

    @Override
    public final void onVideoPreviewSurfaceDestroyed(AndroidVideoWindowImpl vw) {
        CallManager.getCore().setPreviewWindow(null);
    }
}
