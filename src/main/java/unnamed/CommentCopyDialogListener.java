/*
 * Dialog button handler that copies the text shown in a CommentDeailLayout's content view to the
 * clipboard, whatever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.friendcircle.CommentDeailLayout;

public final class CommentCopyDialogListener implements DialogInterface.OnClickListener {
  private CommentDeailLayout layout;

  public CommentCopyDialogListener(CommentDeailLayout layout) {
    super();
    this.layout = layout;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // The text is read at click time, not at construction.
    AppUtils.copyToClipboard(CommentDeailLayout.contextOf(this.layout), CommentDeailLayout.contentViewOf(this.layout).getText().toString());
  }
}
