/*
 * Calls PublicAccountApi.setPushMessage with the stored account id and operation. The task's
 * loader must be a PublicAccountApi, or the cast throws ClassCastException.
 */
package unnamed;

final class PushSettingCall implements LoadingDialogTask.DialogTask {
    private NetworkDialogTask task;
    private final String pubAccountId;
    private final String operation;

    PushSettingCall(NetworkDialogTask networkDialogTask, String pubAccountId, String operation) {
        this.task = networkDialogTask;
        this.pubAccountId = pubAccountId;
        this.operation = operation;
    }

    @Override
    public final ApiResult call() {
        return ((PublicAccountApi) this.task.loader).setPushMessage(this.pubAccountId, this.operation);
    }
}
