/*
 * Forwards the invitation's ApiResult to the adapter's handler as message 5. There, the result's
 * code picks the success toast or the failure toast.
 */
package unnamed;

final class AttentionInviteCallback implements LoadingDialogTask.DialogResultCallback {
    private AttentionInviteClickListener clickListener;

    AttentionInviteCallback(AttentionInviteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onResult(ApiResult result) {
        this.clickListener.adapter.handler.obtainMessage(5, result).sendToTarget();
    }
}
