/*
 * Stand-in for org.linphone.mediastream.video.AndroidVideoWindowImpl of the Linphone media
 * library: watches the remote-video and camera-preview surfaces and tells its listener when each
 * is ready or gone. Nothing is drawn (the stand-in engine has no media).
 */
package org.linphone.mediastream.video;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

public final class AndroidVideoWindowImpl {

	public interface VideoWindowListener {
		void onVideoRenderingSurfaceReady(AndroidVideoWindowImpl vw, SurfaceView surface);

		void onVideoRenderingSurfaceDestroyed(AndroidVideoWindowImpl vw);

		void onVideoPreviewSurfaceReady(AndroidVideoWindowImpl vw, SurfaceView surface);

		void onVideoPreviewSurfaceDestroyed(AndroidVideoWindowImpl vw);
	}

	private final SurfaceView renderSurface;
	private final SurfaceView previewSurface;
	private VideoWindowListener listener;
	private final SurfaceHolder.Callback renderCallback = new SurfaceHolder.Callback() {
		public void surfaceCreated(SurfaceHolder holder) {
			if (listener != null) {
				listener.onVideoRenderingSurfaceReady(AndroidVideoWindowImpl.this, renderSurface);
			}
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			if (listener != null) {
				listener.onVideoRenderingSurfaceDestroyed(AndroidVideoWindowImpl.this);
			}
		}
	};
	private final SurfaceHolder.Callback previewCallback = new SurfaceHolder.Callback() {
		public void surfaceCreated(SurfaceHolder holder) {
			if (listener != null) {
				listener.onVideoPreviewSurfaceReady(AndroidVideoWindowImpl.this, previewSurface);
			}
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			if (listener != null) {
				listener.onVideoPreviewSurfaceDestroyed(AndroidVideoWindowImpl.this);
			}
		}
	};

	public AndroidVideoWindowImpl(SurfaceView renderSurface, SurfaceView previewSurface, VideoWindowListener listener) {
		this.renderSurface = renderSurface;
		this.previewSurface = previewSurface;
		this.listener = listener;
		renderSurface.getHolder().addCallback(renderCallback);
		if (previewSurface != null) {
			previewSurface.getHolder().addCallback(previewCallback);
		}
	}

	public void release() {
		listener = null;
		renderSurface.getHolder().removeCallback(renderCallback);
		if (previewSurface != null) {
			previewSurface.getHolder().removeCallback(previewCallback);
		}
	}
}
