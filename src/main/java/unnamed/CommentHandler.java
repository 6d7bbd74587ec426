/*
 * Main-thread dispatcher for the friend-circle detail screen, keyed by msg.what. The codes cover
 * comment success and failure (1, 2), local like add and remove (3, 4), rebinding (5), and closing
 * or a failure toast after a dynamic deletion (6, 7). They also cover comment removal (8, 9),
 * showing the soft keyboard (10) and an empty-content toast (11). Cases 1, 3, 4 and 8 edit the
 * dynamic's comment or like lists in place and then send 5 to this handler, so all redrawing goes
 * through bindData.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.friendcircle.FriendCircleMessageDetailActivity;

import java.util.ArrayList;

public final class CommentHandler extends Handler {

	private FriendCircleMessageDetailActivity activity;

	public CommentHandler(FriendCircleMessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Before the new comment is appended, the comment button's listener is reset with -1
			// and an empty string.
			FriendCircleMessageDetailActivity.getCommentButton(this.activity).setOnClickListener(this.activity.new CommentClickListener(-1, ""));
            this.activity.showToastRes(R.string.fc_comment_success);
            Integer.valueOf(msg.arg1).intValue();
            DomainComment comment = (DomainComment)msg.obj;
            int userId = 0;
            String toUserId = null;
            if (comment != null) {
               String userIdText;
               // A blank user id counts as 0; Integer.valueOf throws NumberFormatException for any
               // other non-numeric id.
               if (AppUtils.isBlank(comment.getUserId())) {
                  userIdText = "0";
               } else {
                  userIdText = comment.getUserId();
               }

               userId = Integer.valueOf(userIdText);
               toUserId = comment.getToUserId();
            }

            ArrayList comments = FriendCircleMessageDetailActivity.getDynamic(this.activity).getComments();
            DomainComment newComment = new DomainComment();
            newComment.setUserId(String.valueOf(userId));
            newComment.setContent(UserSession.getInstance().mobile);
            newComment.setNickName(FriendCircleMessageDetailActivity.getCommentEdit(this.activity).getText().toString());
            // toUserId is copied only when the user id is non-zero and the target is not blank. A
            // zero user id therefore never stores a target.
            if (userId != 0 && !AppUtils.isBlank(toUserId)) {
               newComment.setToUserId(toUserId);
            }

            // The new comment goes in at index 0 so it shows first; a null list is replaced by a
            // one-element list on the dynamic.
            if (comments != null) {
               comments.add(0, newComment);
            } else {
               ArrayList newComments = new ArrayList();
               newComments.add(newComment);
               FriendCircleMessageDetailActivity.getDynamic(this.activity).setComments(newComments);
            }

            this.activity.handler.sendEmptyMessage(5);
            FriendCircleMessageDetailActivity.getCommentEdit(this.activity).setText("");
            FriendCircleMessageDetailActivity.hideSoftInput(this.activity, FriendCircleMessageDetailActivity.getCommentEdit(this.activity));
            return;
		case 2:
            this.activity.showToastRes(R.string.fc_comment_fail);
            return;
		case 3:
            ((Integer)msg.obj).intValue();
            // msg.obj must be an Integer or the cast throws. The new like carries only the current
            // user's mobile number and is appended; a null list is replaced by a new one.
            ArrayList likes = FriendCircleMessageDetailActivity.getDynamic(this.activity).getLikes();
            DomainLike like = new DomainLike();
            like.phone = UserSession.getInstance().mobile;
            if (likes != null) {
               likes.add(like);
            } else {
               ArrayList newLikes = new ArrayList();
               newLikes.add(like);
               FriendCircleMessageDetailActivity.getDynamic(this.activity).setLikes(newLikes);
            }

            this.activity.handler.sendEmptyMessage(5);
            return;
		case 4:
            ((Integer)msg.obj).intValue();
            ArrayList currentLikes = FriendCircleMessageDetailActivity.getDynamic(this.activity).getLikes();
            if (currentLikes != null && currentLikes.size() > 0) {
               // Removes every like whose phone equals the current user's mobile. remove(index--)
               // followed by ++index leaves index on the element that slid into the removed slot.
               // Example: with A, me, me, B, index 1 is removed twice and A, B remain.
               int index = 0;

               while(index < currentLikes.size()) {
                  if (((DomainLike)currentLikes.get(index)).getPhone().equals(UserSession.getInstance().mobile)) {
                     currentLikes.remove(index--);
                  }

                  ++index;
               }
            }

            this.activity.handler.sendEmptyMessage(5);
            return;
		case 5:
            this.activity.bindData();
            return;
		case 6:
            this.activity.finish();
            return;
		case 7:
            this.activity.showToastRes(R.string.fc_del_dynamic_fail);
            return;
		case 8:
            Integer.valueOf(msg.arg1).intValue();
            // Only the first comment whose id equals msg.obj is removed before the rebind. When
            // nothing matches, or the list is null, the handler leaves without a rebind.
            String commentId = (String)msg.obj;
            ArrayList commentList = FriendCircleMessageDetailActivity.getDynamic(this.activity).getComments();
            if (commentList != null) {
               for(int i = 0; i < commentList.size(); ++i) {
                  DomainComment item = (DomainComment)commentList.get(i);
                  if (item != null && commentId.equals(item.getCommentId())) {
                     commentList.remove(i);
                     this.activity.handler.sendEmptyMessage(5);
                     return;
                  }
               }

               return;
            }
            break;
		case 9:
            this.activity.showToastRes(R.string.fc_detele_comment_fail);
            return;
		case 10:
            FriendCircleMessageDetailActivity.showSoftInput(this.activity, FriendCircleMessageDetailActivity.getCommentEdit(this.activity));
            return;
		case 11:
            this.activity.showToastRes(R.string.fc_comment_content_isnonull);
		}

	}
}
