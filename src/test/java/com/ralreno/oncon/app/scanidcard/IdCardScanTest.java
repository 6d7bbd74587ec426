package com.ralreno.oncon.app.scanidcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.FieldTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * ID card scan through the camera: a preview frame with a card filling the guide frame marks its
 * four edges and counts a try that could not be read; an empty frame asks to place the card.
 */
@RunWith(RobolectricTestRunner.class)
public class IdCardScanTest {
	private static final int W = 320, H = 240;

	/** A dark NV21 frame, with a bright card exactly inside the guide frame when card is set. */
	private static byte[] frame(boolean card) {
		byte[] data = new byte[W * H * 3 / 2];
		for (int y = 0; y < H; y++) {
			for (int x = 0; x < W; x++) {
				boolean inside = x >= W / 8 && x < W * 7 / 8 && y >= H / 6 && y < H * 5 / 6;
				data[y * W + x] = (byte) (card && inside ? 220 : 20);
			}
		}
		return data;
	}

	@Test
	public void cardInTheFrameIsFoundAndAnEmptyFrameAsksForIt() throws Exception {
		ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
		final CameraActivity screen = controller.get();
		Camera.Parameters params = screen.camera.getParameters();
		params.setPreviewSize(W, H);
		screen.camera.setParameters(params);
		ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
		SurfaceView surface = (SurfaceView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		screen.surfaceCreated(surface.getHolder());
		assertTrue(shadowOf(screen.camera).isPreviewing());

		shadowOf(screen.camera).invokePreviewCallback(frame(true));
		final boolean[] edges = CameraActivity.getOverlayView(screen).drawEdges;
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return CameraActivity.getRetryCount(screen) == 2;
			}
		}));
		for (boolean edge : edges) {
			assertTrue(edge);
		}

		shadowOf(screen.camera).invokePreviewCallback(frame(false));
		assertTrue(FieldTestSupport.await(new FieldTestSupport.Condition() {
			public boolean holds() {
				return !edges[0] && !CameraActivity.isProcessing(screen);
			}
		}));
		assertFalse(edges[1] || edges[2] || edges[3]);
		assertEquals(screen.getString(R.string.put_idcard_in_correct_place), CameraActivity.getHintView(screen).getText().toString());
		assertFalse(screen.isFinishing());
		controller.pause();
	}
}
