package unnamed;

/**
 * Reads the user's work and education lists; returns getAccountBackground's ApiResult unchanged.
 */
final class NoArgOCall implements LoadingDialogTask.DialogTask {
    private ApiTaskRunner runner;

    NoArgOCall(ApiTaskRunner apiTaskRunner) {
        this.runner = apiTaskRunner;
    }

    @Override
    public final ApiResult call() {
        return this.runner.dataService.getAccountBackground();
    }
}
