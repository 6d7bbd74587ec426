package unnamed;

final class RecordFinishTask implements Runnable {
	private RecordReturnTask task;

	RecordFinishTask(final RecordReturnTask pTask) {
		this.task = pTask;
	}

	@Override
	public final void run() {
		// Resources are released before the activity finishes.
		task.activity.releaseResources();
		task.activity.finish();
	}
}
