/*
 * Reports content through PublicAccountApi.reportIllegal with the stored id and content type. The
 * task's loader must be a PublicAccountApi, or the cast throws ClassCastException.
 */
package unnamed;

final class IllegalReportCall implements LoadingDialogTask.DialogTask {
    private NetworkDialogTask task;
    private final String reportId;
    private final String contentType;

    IllegalReportCall(NetworkDialogTask networkDialogTask, String reportId, String contentType) {
        this.task = networkDialogTask;
        this.reportId = reportId;
        this.contentType = contentType;
    }

    @Override
    public final ApiResult call() {
        return ((PublicAccountApi) this.task.loader).reportIllegal(this.reportId, this.contentType);
    }
}
