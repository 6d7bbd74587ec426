package unnamed;

final class PushSettingCall implements LoadingDialogTask.DialogTask {
    private NetworkDialogTask task;
    private final String pubAccountId;
    private final String operation;

    PushSettingCall(NetworkDialogTask networkDialogTask, String str, String str2) {
        this.task = networkDialogTask;
        this.pubAccountId = str;
        this.operation = str2;
    }

    @Override
    public final ApiResult call() {
        return ((PublicAccountApi) this.task.loader).setPushMessage(this.pubAccountId, this.operation);
    }
}
