/*
 * Captures a runner, a comment id and a mobile string so that call can later request that
 * comment's deletion.
 */
package unnamed;

final class DeleteCommentCall implements LoadingDialogTask.DialogTask {
    private ApiTaskRunner runner;
    private final String first;
    private final String second;

    DeleteCommentCall(ApiTaskRunner apiTaskRunner, String commentId, String mobile) {
        this.runner = apiTaskRunner;
        this.first = commentId;
        this.second = mobile;
    }

    @Override
    public final ApiResult call() {
        // The two strings reach a fresh MyyuleApi in constructor order.
        return new MyyuleApi(this.runner.context, null).deleteComment(this.first, this.second);
    }
}
