/*
 * Copies the text of a CommentDeailLayout's content view to the clipboard on any dialog button
 * press, the same as CommentCopyDialogListener.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.friendcircle.CommentDeailLayout;

public final class CommentCopyListener implements DialogInterface.OnClickListener {
  private CommentDeailLayout layout;

  public CommentCopyListener(CommentDeailLayout layout) {
    super();
    this.layout = layout;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Reading happens on click, so later edits are what get copied.
    AppUtils.copyToClipboard(CommentDeailLayout.contextOf(this.layout), CommentDeailLayout.contentViewOf(this.layout).getText().toString());
  }
}
