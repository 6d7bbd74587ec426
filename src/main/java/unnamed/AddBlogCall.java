/*
 * Captures a runner and three strings so that call can later send them as an add-blog request.
 */
package unnamed;

final class AddBlogCall implements LoadingDialogTask.DialogTask {
    private ApiTaskRunner runner;
    private final String first;
    private final String second;
    private final String third;

    AddBlogCall(ApiTaskRunner apiTaskRunner, String str, String str2, String str3) {
        this.runner = apiTaskRunner;
        this.first = str;
        this.second = str2;
        this.third = str3;
    }

    @Override
    public final ApiResult call() {
        // Each call builds a new MyyuleApi from the runner's context and passes the strings in
        // constructor order.
        return new MyyuleApi(this.runner.context, null).addBlog(this.first, this.second, this.third);
    }
}
