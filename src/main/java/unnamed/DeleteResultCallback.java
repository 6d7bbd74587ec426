/*
 * Receives the server's answer to a feed delete and reports it to the adapter's handler: message
 * 18 after the row is removed, message 19 on any failure.
 */
package unnamed;

import android.os.Message;

final class DeleteResultCallback implements LoadingDialogTask.DialogResultCallback {
    private final int position;
    private FriendCircleAdapter adapter;

    DeleteResultCallback(final FriendCircleAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onResult(final ApiResult response) {
        // Only code "0" counts as success. A null response, a null code or any other code sends
        // 19.
        if (response != null && response.code != null) {
            if (response.code.equals("0")) {
                final Message message = new Message();
                // The row is removed before the message is posted, so the handler sees the
                // shortened list.
                this.adapter.items.remove(this.position);
                message.what = 18;
                this.adapter.handler.sendMessage(message);
            } else {
                this.adapter.handler.sendEmptyMessage(19);
            }
        } else {
            this.adapter.handler.sendEmptyMessage(19);
        }
    }
}
