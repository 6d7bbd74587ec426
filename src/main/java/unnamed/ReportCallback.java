/*
 * Forwards a report's ApiResult to ShareManager's handler as message 1, which ReportResultHandler
 * shows as a toast.
 */
package unnamed;

final class ReportCallback implements LoadingDialogTask.DialogResultCallback {

	private ShareManager manager;

	ReportCallback(ShareManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onResult(ApiResult result) {
		manager.handler.obtainMessage(1, result).sendToTarget();
	}
}
