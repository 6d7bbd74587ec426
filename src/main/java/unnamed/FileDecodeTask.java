package unnamed;

import com.google.zxing.Result;
import com.ralreno.oncon.barcode.core.CaptureActivity;

/**
 * Decodes the code in the picked picture (the activity's decodedText holds its path) off the main
 * thread; the result goes to the result handler as message 15, a failure as 16.
 */
public final class FileDecodeTask implements Runnable {
	private CaptureActivity activity;

	public FileDecodeTask(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Result result = activity.decodeImageFile(activity.decodedText);
		if (result != null) {
			activity.resultHandler.obtainMessage(15, result).sendToTarget();
		} else {
			activity.resultHandler.sendEmptyMessage(16);
		}
	}
}
