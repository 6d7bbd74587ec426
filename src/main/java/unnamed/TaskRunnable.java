/*
 * Runs one dialog task and hands its result to the runner's callback when one is set. It then
 * dismisses the runner's progress dialog if progress is being shown.
 */
package unnamed;

final class TaskRunnable implements Runnable {

    private final LoadingDialogTask.DialogTask task;
    private ApiTaskRunner owner;

    TaskRunnable(ApiTaskRunner btaskRunner, LoadingDialogTask.DialogTask task) {
        this.owner = btaskRunner;
        this.task = task;
    }

    @Override
    public void run() {
        ApiResult result = task.call();
        if (result != null) {
            if (owner.callback != null) {
                owner.callback.onResult(result);
            }
        } else {
            // A null result is replaced by a new result with code "1", so a callback never
            // receives null.
            ApiResult errorResult = new ApiResult();
            errorResult.code = "1";
            if (owner.callback != null) {
                owner.callback.onResult(errorResult);
            }
        }
        if (owner.showProgress) {
            owner.progressDialog.dismiss();
        }
    }

}
