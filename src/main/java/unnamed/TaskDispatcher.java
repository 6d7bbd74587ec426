/*
 * Endless loop that feeds queued load tasks to the executor one at a time, paced by the loader's
 * single permit.
 */
package unnamed;

final class TaskDispatcher extends Thread {
    private AlbumImageLoader imageLoader;

    TaskDispatcher(AlbumImageLoader imageLoader) {
        super();
        this.imageLoader = imageLoader;
    }

    @Override
    public final void run() {
        while (true) {
            try {
                // The permit comes back only when the running LoadBitmapTask finishes. Anything
                // placed in taskQueue must release it, or dispatching stops.
                imageLoader.loadPermits.acquire();
                // put appends at the tail, so FIFO serves the oldest request and LIFO the newest.
                // Both calls block while the deque is empty.
                Runnable runnable = (imageLoader.taskOrder == AlbumImageLoader.TaskOrder.FIFO) ? imageLoader.taskQueue.takeFirst() : imageLoader.taskQueue.takeLast();
                imageLoader.executor.execute(runnable);
            } catch (InterruptedException e) {
                // An interrupt is logged and the loop carries on.
                e.printStackTrace();
            }
        }
    }
}
