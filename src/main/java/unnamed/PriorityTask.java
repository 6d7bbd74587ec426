package unnamed;

/**
 * 日志队列（StatsReporter.logger）中的一个任务
 */
public abstract class PriorityTask implements Runnable {

	@Override
	public final void run() {
		execute();
	}

	protected abstract void execute();
}
