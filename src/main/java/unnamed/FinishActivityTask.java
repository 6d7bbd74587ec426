/*
 * UI-thread step posted by ReturnPhotoTask: it notifies the photo activity that the photo was
 * returned, then finishes it, in that order.
 */
package unnamed;

final class FinishActivityTask implements Runnable {
    private ReturnPhotoTask task; // ReturnPhotoTask对象

    /**
     * 构造方法
     * 
     * @param task
     *            行为创建者
     */
    FinishActivityTask(ReturnPhotoTask task) {
        this.task = task;
    }

    public final void run() {
        task.activity.onPhotoReturned();
        task.activity.finish();
    }
}
