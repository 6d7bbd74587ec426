/*
 * Runs one DialogTask on the worker thread that LoadingDialogTask.execute starts, hands its result
 * to the owner's callback on that same thread, then dismisses the owner's dialog if autoDismiss is
 * set.
 */
package unnamed;

/**
 * 加载弹出框任务线程
 */
final class DialogTaskRunnable implements Runnable{

	private LoadingDialogTask outer;
	private final LoadingDialogTask.DialogTask task;

	DialogTaskRunnable(LoadingDialogTask outer, LoadingDialogTask.DialogTask task) {
		this.outer = outer;
		this.task = task;
	}

	/* (非 Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		ApiResult result = task.call();
		if (result != null) {
			if (outer.callback != null) {
			    outer.callback.onResult(result);
			}
		} else {
			// A null task result becomes an ApiResult with code "1", so a non-null callback always
			// receives a non-null result.
			ApiResult errorResult = new ApiResult();
			errorResult.code = "1";
			if (outer.callback != null) {
			    outer.callback.onResult(errorResult);
			}
		}
		if (outer.autoDismiss) {
		    outer.dialog.dismiss();
		}
	}

}
