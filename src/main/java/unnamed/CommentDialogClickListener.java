/*
 * Handles a two-item dialog menu for a CommentDeailLayout. Item 0 copies the content view's text
 * to the clipboard, and item 1 passes the stored position and text to the layout listener's
 * onPraise.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.friendcircle.CommentDeailLayout;

public final class CommentDialogClickListener implements DialogInterface.OnClickListener {
  private CommentDeailLayout layout;
  private final int position;
  private final String text;

  public CommentDialogClickListener(CommentDeailLayout layout, int position, String text) {
    super();
    this.layout = layout;
    this.position = position;
    this.text = text;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Indices other than 0 and 1 do nothing.
    if(which == 0) {
      AppUtils.copyToClipboard(CommentDeailLayout.contextOf(this.layout), CommentDeailLayout.contentViewOf(this.layout).getText().toString());
    }
    else if(which == 1) {
      CommentDeailLayout.listenerOf(this.layout).onPraise(this.position, this.text);
    }
  }
}
