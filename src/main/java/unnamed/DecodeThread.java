package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.ralreno.cqyd.R;
import com.ralreno.oncon.barcode.core.CaptureActivity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * Drives scanning: preview frames are decoded on a worker thread, inside the viewfinder's area;
 * a found code reaches the activity (decode_succeeded), otherwise the next frame is tried.
 * restart_preview starts asking for frames again.
 */
public final class DecodeThread extends Handler {
	private static final int DECODE = 1;
	private static final int DECODE_FAILED = 2;

	private final CaptureActivity activity;
	private final CameraManager cameraManager;
	private final MultiFormatReader reader = new MultiFormatReader();
	private final HandlerThread worker;
	private final Handler workerHandler;

	public DecodeThread(CaptureActivity activity, Collection<BarcodeFormat> formats,
			Map<DecodeHintType, Object> baseHints, String characterSet, CameraManager cameraManager) {
		super(Looper.getMainLooper());
		this.activity = activity;
		this.cameraManager = cameraManager;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		if (baseHints != null) {
			hints.putAll(baseHints);
		}
		if (formats != null && !formats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader.setHints(hints);
		worker = new HandlerThread("decode");
		worker.start();
		workerHandler = new Handler(worker.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == DECODE) {
					decode((byte[]) msg.obj, msg.arg1, msg.arg2);
				}
			}
		};
		cameraManager.requestPreviewFrame(workerHandler, DECODE);
	}

	/** Runs on the worker thread. */
	private void decode(byte[] data, int width, int height) {
		Rect rect = new Rect(cameraManager.getPreviewFramingRect());
		if (!rect.intersect(0, 0, width, height) || rect.width() <= 0 || rect.height() <= 0) {
			rect.set(0, 0, width, height);
		}
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, rect.left,
				rect.top, rect.width(), rect.height(), false);
		Result result = null;
		try {
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			result = null;
		} finally {
			reader.reset();
		}
		if (result != null) {
			Bitmap thumbnail = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
					source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
			obtainMessage(R.id.decode_succeeded, new Object[] { result, thumbnail }).sendToTarget();
		} else {
			sendEmptyMessage(DECODE_FAILED);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == R.id.decode_succeeded) {
			if (msg.obj instanceof Result) {
				activity.onDecoded((Result) msg.obj, null);
			} else {
				Object[] found = (Object[]) msg.obj;
				activity.onDecoded((Result) found[0], (Bitmap) found[1]);
			}
		} else if (msg.what == DECODE_FAILED || msg.what == R.id.restart_preview) {
			cameraManager.requestPreviewFrame(workerHandler, DECODE);
		}
	}

	/** Stops decoding; frames still arriving are dropped. */
	public void quit() {
		worker.quit();
		removeMessages(R.id.decode_succeeded);
		removeMessages(DECODE_FAILED);
		removeMessages(R.id.restart_preview);
	}
}
