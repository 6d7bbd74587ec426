/*
 * Forwards a request's ApiResult to the adapter's handler as message 1000, with the row position
 * in arg1 and -1 in arg2.
 */
package unnamed;

final class ResponseCallback implements LoadingDialogTask.DialogResultCallback
{
    private BusinessListAdapter adapter;
    private final int position;

    ResponseCallback(BusinessListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onResult(ApiResult apiResult) {
        adapter.handler.obtainMessage(1000, this.position, -1, apiResult).sendToTarget();
    }
}
