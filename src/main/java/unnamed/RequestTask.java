/*
 * Body of the worker thread that AsyncRequestRunner.execute starts. It runs one request, reports
 * the result to the listener on that same thread and then dismisses the progress dialog.
 */
package unnamed;

import android.os.Message;

final class RequestTask implements Runnable {
	private AsyncRequestRunner owner;
	
	private final AsyncRequestRunner.AsyncRequest request;

	RequestTask(AsyncRequestRunner owner, AsyncRequestRunner.AsyncRequest request) {
		this.owner = owner;
		this.request = request;
	}

	@Override
	public final void run() {
		SendResult result = this.request.perform();
		if (result != null) {
			String error = AppUtils.nullToEmpty(result.errorMessage).trim();
			// A non-blank error with status "1" is also posted to the runner's handler, as
			// msg.obj.
			if ((!(error.equals("")))&& (result.status.equals("1"))) {
				Message msg = new Message();
				msg.obj = error;
				this.owner.messageHandler.sendMessage(msg);
			}
			if (this.owner.listener != null)
				this.owner.listener.onResult(result);
		} else {
			// A null result becomes a status "1" result with no message, so the listener is never
			// passed null.
			SendResult errs = new SendResult();
			errs.status = "1";

			if (this.owner.listener != null) {
				this.owner.listener.onResult(errs);
			}
		}
		if (this.owner.showProgress)
			this.owner.progressDialog.dismiss();
	}
}
