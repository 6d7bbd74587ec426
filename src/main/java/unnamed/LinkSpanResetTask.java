/*
 * Sleeps one second, then clears the link-clicked flag on the CommentLayout that owns the span.
 * The sleep blocks the calling thread, so this belongs off the main thread.
 */
package unnamed;

import android.os.SystemClock;

import com.ralreno.oncon.activity.friendcircle.CommentLayout;

public final class LinkSpanResetTask implements Runnable {
  private CommentLayout.NoLineURLSpan span;

  public LinkSpanResetTask(CommentLayout.NoLineURLSpan span) {
    super();
    this.span = span;
  }

  @Override
  public final void run() {
    SystemClock.sleep(1000L);
    CommentLayout.setLinkClicked(CommentLayout.NoLineURLSpan.layoutOf(this.span), false);
  }
}
