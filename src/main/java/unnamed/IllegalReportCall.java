package unnamed;

final class IllegalReportCall implements LoadingDialogTask.DialogTask {
    private NetworkDialogTask task;
    private final String reportId;
    private final String contentType;

    IllegalReportCall(NetworkDialogTask networkDialogTask, String str, String str2) {
        this.task = networkDialogTask;
        this.reportId = str;
        this.contentType = str2;
    }

    @Override
    public final ApiResult call() {
        return ((PublicAccountApi) this.task.loader).reportIllegal(this.reportId, this.contentType);
    }
}
