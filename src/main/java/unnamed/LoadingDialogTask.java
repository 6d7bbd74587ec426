package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.ralreno.cqyd.R;

/**
 * 带加载弹出框的线程任务
 */
public class LoadingDialogTask implements DialogInterface.OnCancelListener {
	/**
	 * show the dialog while the task runs and dismiss it when the task is finished.
	 */
	protected boolean autoDismiss = true;
	protected LoadingDialog dialog;

	protected BaseApi loader;
	protected DialogResultCallback callback;

	private Context context;

	/**
	 * Set whether the dialog is shown while the task runs.
	 */
	public final void setAutoDismiss(boolean value) {
		autoDismiss = value;
	}

	public LoadingDialogTask(Context context, DialogResultCallback callback) {
		this.context = context;
		this.callback = callback;
		this.dialog = new LoadingDialog(context,
				R.style.NormalProgressDialog);
		this.dialog.setMessage(context.getString(R.string.loading));
		this.dialog.setOnCancelListener(this);
	}

	/**
	 * Execute the task on a new thread.
	 */
	public final void execute(final DialogTask task) {
		// A null task is ignored: no dialog, no thread and no callback.
		if (task != null) {
			try {
				// autoDismiss decides both showing here and dismissing in DialogTaskRunnable, so
				// changing it while a task runs can leave the dialog open.
				if (autoDismiss) {
					dialog.show();
				}
				// Each call starts its own thread and calls are not queued, so overlapping tasks
				// share one dialog and one callback.
				new Thread(new DialogTaskRunnable(this, task)).start();

			} catch (Exception e) {
				Log.e("com.ralreno.cqyd", e.getMessage(), e);
			}
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (loader != null) {
		}
	}

	/**
	 * Task for executing on thread.
	 */
	public interface DialogTask {
		/**
		 * Runs on the worker thread, and a null return reaches the callback as a result with code
		 * "1".
		 */
		ApiResult call();
	}

	public interface DialogResultCallback {
		void onResult(ApiResult result);
	}
}
