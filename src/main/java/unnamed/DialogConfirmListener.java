/*
 * Tip-dialog confirm callback that closes the activity behind a LoadTopicTypesTask, fetching that
 * activity from the task through the static accessor when confirm is pressed.
 */
package unnamed;

import com.ralreno.oncon.app.blog.NewPostActivity;

/**
 * 获取帖子类型列表失败时点击确定执行的回调方法
 * 
 */
public final class DialogConfirmListener implements TipDialogCallback {
    private NewPostActivity.LoadTopicTypesTask task;

    /**
     * 构造方法
     * 
     * @param task
     *            行为创建者
     */
    public DialogConfirmListener(NewPostActivity.LoadTopicTypesTask task) {
        this.task = task;
    }

    @Override
    public final void onConfirm() {
        NewPostActivity.LoadTopicTypesTask.getActivity(task).finish();
    }
}
