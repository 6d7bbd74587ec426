/*
 * Relays callbacks from the feed list's items to the friend circle screen, reached through the
 * handler's activity field. It opens the comment box, binds the send button to a reply for a given
 * feed position and text, and forwards praise. It also turns like toggles into handler messages 15
 * or 16, which update the cached likes.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.ralreno.oncon.activity.friendcircle.FriendCircleActivity;

final class CommentActionListener implements FriendCircleActivity.CircleActionListener {
    private FriendCircleHandler handler;
    CommentActionListener(FriendCircleHandler friendCircleHandler) {
        this.handler = friendCircleHandler;
    }

    @Override
    public final void showCommentInput() {
        this.handler.activity.commentLayout.setVisibility(View.VISIBLE);
        FriendCircleActivity.getListView(this.handler.activity).clearFocus();
        this.handler.activity.commentEdit.requestFocus();
        this.handler.activity.commentEdit.setFocusable(true);
        this.handler.activity.commentEdit.setFocusableInTouchMode(true);
        // The delayed message 13 makes the handler show the soft keyboard for the comment box
        // after 100 ms, once the focus changes above have taken effect.
        this.handler.activity.circleHandler.sendEmptyMessageDelayed(13, 100);
    }

    @Override
    public final void onCommentSend(int position,String text) {
      // A position of -1 leaves the send button's current listener in place.
      if (position != -1) {
          this.handler.activity.commentButton.setOnClickListener(this.handler.activity.new ReplyClickListener(position, text));
      }
    }
    @Override
    public final void onPraise(int position,String text) {
        this.handler.activity.praiseComment(position, text);
    }

    @Override
    public final void onScrollTo(int position) {
        this.handler.activity.commentButton.setOnClickListener(this.handler.activity.new ReplyClickListener(position, ""));
    }

    @Override
    public final void onOffsetChanged(int position, int flag) {
      Message message = new Message();
      // Flag 0 maps to 15 (add the current user's like) and flag 1 maps to 16 (remove it). Any
      // other flag sends the message with what left unset.
      if (flag == 0)
        message.what = 15;
      else if (flag == 1)
        message.what = 16;
      // The position is boxed into obj as an Integer. The handler unboxes it and uses it as an
      // index into the cached feed list.
      message.obj = position;
      this.handler.activity.circleHandler.sendMessage(message);
    }
}
