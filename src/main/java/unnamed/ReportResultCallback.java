/*
 * Forwards any report result, null included, unchanged to the activity's handler as message 1002,
 * where AttentionHandler chooses the toast text.
 */
package unnamed;

final class ReportResultCallback implements LoadingDialogTask.DialogResultCallback {

	private ReportClickListener clickHandler;

	ReportResultCallback(ReportClickListener clickHandler) {
		this.clickHandler = clickHandler;
	}

	@Override
	public final void onResult(ApiResult result) {
		this.clickHandler.activity.handler.obtainMessage(1002, result).sendToTarget();
	}
}
