package unnamed;

import android.os.Message;

final class ReportCallback implements LoadingDialogTask.DialogResultCallback {

	private ShareManager manager;

	ReportCallback(ShareManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onResult(ApiResult result) {
		// Uses what 1 so that ReportResultHandler shows the result on its own thread.
		Message msg = manager.handler.obtainMessage(1, result);
		msg.sendToTarget();
	}
}
