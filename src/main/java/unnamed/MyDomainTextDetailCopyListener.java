/*
 * Dialog button handler that copies the text captured at construction to the clipboard, using the
 * detail activity as context. The dialog is not dismissed here.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.friendcircle.UI_MyDomainTextDetailActivity;

public final class MyDomainTextDetailCopyListener implements DialogInterface.OnClickListener {
    private final String content;
    private UI_MyDomainTextDetailActivity activity;

    public MyDomainTextDetailCopyListener(final UI_MyDomainTextDetailActivity source, String text) {
        this.content = text;
        this.activity = source;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.copyToClipboard(activity, content);
    }
}
