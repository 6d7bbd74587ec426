/*
 * Dialog button handler for a CommentDeailLayout that forwards to the layout's listener, using a
 * position and text captured when the dialog was built.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.friendcircle.CommentDeailLayout;

public final class CommentActionDialogListener implements DialogInterface.OnClickListener {
  private CommentDeailLayout layout;
  private final int position;
  private final String text;

  /**
   * Both values are final, so every click reuses the same position and text.
   */
  public CommentActionDialogListener(CommentDeailLayout layout, int position, String text) {
    super();
    this.layout = layout;
    this.position = position;
    this.text = text;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // showCommentInput always runs. onCommentSend is skipped when position is -1.
    CommentDeailLayout.listenerOf(this.layout).showCommentInput();
    if(this.position != -1) {
      CommentDeailLayout.listenerOf(this.layout).onCommentSend(this.position, this.text);
    }
  }
}
