package unnamed;

final class TaskDispatcher extends Thread {
    private ImageLoader3 imageLoader;

    TaskDispatcher(ImageLoader3 imageLoader) {
        super();
        this.imageLoader = imageLoader;
    }

    /**
     * Blocks on the permit first, then on the deque, so at most one task is in flight. An
     * interrupt is logged and the loop continues.
     */
    @Override
    public final void run() {
        while (true) {
            try {
                imageLoader.loadPermits.acquire();
                Runnable runnable = (imageLoader.taskOrder == ImageLoader3.TaskOrder.FIFO) ? imageLoader.taskQueue.takeFirst() : imageLoader.taskQueue.takeLast();
                imageLoader.executor.execute(runnable);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
