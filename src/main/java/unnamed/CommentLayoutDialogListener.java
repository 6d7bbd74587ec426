/*
 * Routes a menu choice on a CommentLayout either to a clipboard copy or to the listener's praise
 * call. The position and text it uses are captured when the dialog is built.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.friendcircle.CommentLayout;

/**
 * Menu handler. Index 0 copies the content, and index 1 passes position and text to onPraise.
 */
public final class CommentLayoutDialogListener implements DialogInterface.OnClickListener {
  private CommentLayout layout;
  private final int position;
  private final String text;

  public CommentLayoutDialogListener(CommentLayout layout, int position, String text) {
    super();
    this.layout = layout;
    this.position = position;
    this.text = text;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Indices other than 0 and 1 fall through with no effect, and the dialog is left to close or
    // stay on its own.
    if(which == 0) {
      AppUtils.copyToClipboard(CommentLayout.contextOf(this.layout), CommentLayout.contentOf(this.layout));
    }
    else if(which == 1) {
      CommentLayout.listenerOf(this.layout).onPraise(this.position, this.text);
    }
  }
}
