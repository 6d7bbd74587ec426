/*
 * Receives the share-content ApiResult and sets the editor's share text before queuing a UI task.
 * Code "0" stores the ShareInfo, joins its text and href with a space, and runs
 * ShareAllEditUpdateTask. Any other code uses the default invite text with ShareAllEditImageTask.
 * A null result or a null code uses the default text with ShareAllEditDefaultTask.
 */
package unnamed;

import com.ralreno.oncon.activity.ShareAllEdit;

public final class ShareAllEditCallback implements LoadingDialogTask.DialogResultCallback {
    final ShareAllEdit editor;

    public ShareAllEditCallback(ShareAllEdit editor) {
        this.editor = editor;
    }

    @Override
    public final void onResult(ApiResult apiResult) {
        if ((apiResult != null) && (apiResult.code != null)) {
            if (apiResult.code.equals("0")) {
                ShareAllEdit.setShareInfo(this.editor, (ShareInfo) apiResult.getResult());
                // A "0" result without a ShareInfo leaves both the share text and the screen
                // unchanged.
                if (ShareAllEdit.getShareInfo(this.editor) == null)
                    return;
                ShareAllEdit.setShareText(
                        this.editor,
                        ShareAllEdit.getShareInfo(this.editor).text + " "
                                + ShareAllEdit.getShareInfo(this.editor).href);
                this.editor.runOnUiThread(new ShareAllEditUpdateTask(
                        this));
                return;
            }
            ShareAllEdit.setShareText(this.editor,
                    this.editor.getString(com.ralreno.cqyd.R.string.group_invite_weibo_content));
            this.editor.runOnUiThread(new ShareAllEditImageTask(this));
            return;
        }
        ShareAllEdit.setShareText(this.editor,
                this.editor.getString(com.ralreno.cqyd.R.string.group_invite_weibo_content));
        this.editor.runOnUiThread(new ShareAllEditDefaultTask(this));
    }
}
