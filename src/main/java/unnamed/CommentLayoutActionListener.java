/*
 * Dialog button handler for a CommentLayout that opens the comment input and forwards the captured
 * position and text to the listener's onCommentSend.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.friendcircle.CommentLayout;

public final class CommentLayoutActionListener implements DialogInterface.OnClickListener {
  private CommentLayout layout;
  private final int position;
  private final String text;

  /**
   * Position and text are fixed here and reused on every click.
   */
  public CommentLayoutActionListener(CommentLayout layout, int position, String text) {
    super();
    this.layout = layout;
    this.position = position;
    this.text = text;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // showCommentInput runs first. onCommentSend runs here even when position is -1.
    CommentLayout.listenerOf(this.layout).showCommentInput();
    CommentLayout.listenerOf(this.layout).onCommentSend(this.position, this.text);
  }
}
