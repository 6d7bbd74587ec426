/*
 * Deletes a feed: each call builds a new MyyuleApi from the runner's context, with null as its
 * second argument, and returns deleteFeed for the stored feed id and mobile.
 */
package unnamed;

final class DeleteFeedCall implements LoadingDialogTask.DialogTask {
    private ApiTaskRunner runner;
    private final String feedId;
    private final String mobile;

    DeleteFeedCall(ApiTaskRunner apiTaskRunner, String feedId, String mobile) {
        this.runner = apiTaskRunner;
        this.feedId = feedId;
        this.mobile = mobile;
    }

    @Override
    public final ApiResult call() {
        return new MyyuleApi(this.runner.context, null).deleteFeed(this.feedId, this.mobile);
    }
}
