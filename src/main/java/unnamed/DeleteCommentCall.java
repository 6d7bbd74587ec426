package unnamed;

final class DeleteCommentCall implements LoadingDialogTask.DialogTask {
    private ApiTaskRunner runner;
    private final String first;
    private final String second;

    DeleteCommentCall(ApiTaskRunner apiTaskRunner, String str, String str2) {
        this.runner = apiTaskRunner;
        this.first = str;
        this.second = str2;
    }

    @Override
    public final ApiResult call() {
        return new MyyuleApi(this.runner.context, null).deleteComment(this.first, this.second);
    }
}
