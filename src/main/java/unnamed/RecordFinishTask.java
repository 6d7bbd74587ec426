package unnamed;

final class RecordFinishTask implements Runnable {
	private RecordReturnTask task;

	RecordFinishTask(final RecordReturnTask pTask) {
		this.task = pTask;
	}

	@Override
	public final void run() {
		// The progress dialog is hidden before the activity finishes.
		task.activity.hideProgress();
		task.activity.finish();
	}
}
