/*
 * Captures a runner and six strings so that call can later send them as an add-comment request,
 * with no checks on any value.
 */
package unnamed;

final class AddCommentCall implements LoadingDialogTask.DialogTask {
    private ApiTaskRunner runner;
    private final String first;
    private final String second;
    private final String third;
    private final String fourth;
    private final String fifth;
    private final String sixth;

    AddCommentCall(ApiTaskRunner apiTaskRunner, String str, String str2, String str3, String str4, String str5, String str6) {
        this.runner = apiTaskRunner;
        this.first = str;
        this.second = str2;
        this.third = str3;
        this.fourth = str4;
        this.fifth = str5;
        this.sixth = str6;
    }

    @Override
    public final ApiResult call() {
        // Each call builds a new MyyuleApi from the runner's context and passes the six strings in
        // constructor order.
        return new MyyuleApi(this.runner.context, null).addComment(this.first, this.second, this.third, this.fourth, this.fifth, this.sixth);
    }
}
