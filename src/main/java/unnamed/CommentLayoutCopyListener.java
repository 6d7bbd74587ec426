/*
 * Copies a CommentLayout's content to the clipboard on any dialog button press, the same as
 * CommentLayoutClipboardListener.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.friendcircle.CommentLayout;

public final class CommentLayoutCopyListener implements DialogInterface.OnClickListener {
  private CommentLayout layout;

  public CommentLayoutCopyListener(CommentLayout layout) {
    super();
    this.layout = layout;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // The content is read when clicked.
    AppUtils.copyToClipboard(CommentLayout.contextOf(this.layout), CommentLayout.contentOf(this.layout));
  }
}
