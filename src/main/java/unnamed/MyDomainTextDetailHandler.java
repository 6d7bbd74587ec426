/*
 * Applies the outcomes of comment, like and delete requests to the detail activity's in-memory
 * dynamic and its UI. The mutating cases (1, 3, 4, 8) edit the dynamic's comment or like list,
 * then post what 5 back to the activity's handler, which redraws through bindDynamic. Because the
 * redraw arrives as a later message, the list is always edited before the view is rebuilt. The
 * remaining cases show a toast, finish the screen or show the keyboard.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.friendcircle.UI_MyDomainTextDetailActivity;

import java.util.ArrayList;

/**
 * 动态详情页的消息处理：评论、赞、删除
 */
public final class MyDomainTextDetailHandler extends Handler {
    private UI_MyDomainTextDetailActivity activity;

    public MyDomainTextDetailHandler(final UI_MyDomainTextDetailActivity source) {
        this.activity = source;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                UI_MyDomainTextDetailActivity.getSendButton(activity).setOnClickListener(activity.new ReplyClickListener(-1, ""));
                activity.showToastRes(R.string.fc_comment_success);
                int position = Integer.valueOf(msg.arg1);
                DomainComment domainComment = (DomainComment) msg.obj;
                int userId;
                String toUserId;
                if (domainComment != null) {
                    // A blank user id becomes 0, and a null comment gives user id 0 with no
                    // target. A non-numeric id makes Integer.valueOf throw NumberFormatException.
                    if (AppUtils.isBlank(domainComment.getUserId())) {
                        userId = 0;
                    } else {
                        userId = Integer.valueOf(domainComment.getUserId());
                    }
                    toUserId = domainComment.getToUserId();
                } else {
                    toUserId = null;
                    userId = 0;
                }

                ArrayList<DomainComment> comments = UI_MyDomainTextDetailActivity.getDynamic(activity).getComments();
                DomainComment comment = new DomainComment();
                comment.setUserId(String.valueOf(userId));
                comment.setContent(UserSession.getInstance().mobile);
                comment.setNickName(UI_MyDomainTextDetailActivity.getCommentInput(activity).getText().toString());
                // A comment whose id resolved to 0 is stored without a reply target, even if the
                // server returned one.
                if (userId != 0 && !AppUtils.isBlank(toUserId)) {
                    comment.setToUserId(toUserId);
                }
                // The new comment goes to index 0 of an existing list. When there is no list, a
                // fresh one is created and attached to the dynamic so the redraw sees it.
                if (comments != null)
                    comments.add(0, comment);
                else {
                    comments = new ArrayList<DomainComment>();
                    comments.add(comment);
                    UI_MyDomainTextDetailActivity.getDynamic(activity).setComments(comments);
                }
                activity.handler.sendEmptyMessage(5);
                // The input text is read above before it is cleared here, so these two steps must
                // stay in this order.
                UI_MyDomainTextDetailActivity.getCommentInput(activity).setText("");
                UI_MyDomainTextDetailActivity.hideKeyboard(activity, UI_MyDomainTextDetailActivity.getCommentInput(activity));
                break;
            }
            case 2:
                activity.showToastRes(R.string.fc_comment_fail);
                break;
            case 3: {
                ArrayList<DomainLike> likes;
                int like = (Integer) msg.obj;
                likes = UI_MyDomainTextDetailActivity.getDynamic(activity).getLikes();
                DomainLike newLike = new DomainLike();
                // The like is recorded only by the current user's mobile. Unlike comments, it is
                // appended at the end of the list.
                newLike.phone = UserSession.getInstance().mobile;
                if (likes != null)
                    likes.add(newLike);
                else {
                    likes = new ArrayList<DomainLike>();
                    likes.add(newLike);
                    UI_MyDomainTextDetailActivity.getDynamic(activity).setLikes(likes);
                }
                activity.handler.sendEmptyMessage(5);
                break;
            }
            case 4: {
                ArrayList<DomainLike> likes;
                int like = (Integer) msg.obj;
                likes = UI_MyDomainTextDetailActivity.getDynamic(activity).getLikes();
                if (likes != null && likes.size() > 0) {
                    // Removes every like whose phone matches the current mobile. After a removal,
                    // j-- together with the loop's j++ rechecks the same index, where the next
                    // element has shifted. For example, [A, me, me] removes index 1, rechecks
                    // index 1, and removes the second match.
                    for (int j = 0; j < likes.size(); j++) {
                        if (likes.get(j).getPhone().equals(UserSession.getInstance().mobile)) {
                            likes.remove(j--);
                        }
                    }
                }
                activity.handler.sendEmptyMessage(5);
                break;
            }
            // Rebuilds the view from the dynamic after any of the list edits above.
            case 5:
                activity.bindDynamic();
                break;
            case 6:
                activity.finish();
                break;
            case 7:
                activity.showToastRes(R.string.fc_del_dynamic_fail);
                break;
            case 8: {
                int position = Integer.valueOf(msg.arg1);
                // Deletes only the first comment whose id equals commentId, and posts what 5 only
                // when one is found. With no match, the list and the view stay unchanged.
                String commentId = (String) msg.obj;
                ArrayList<DomainComment> comments;
                comments = UI_MyDomainTextDetailActivity.getDynamic(activity).getComments();
                if (comments != null) {
                    for (int i = 0; i < comments.size(); i++) {
                        DomainComment blogComment = comments.get(i);
                        if (blogComment != null && commentId.equals(blogComment.getCommentId())) {
                            comments.remove(i);
                            activity.handler.sendEmptyMessage(5);
                            break;
                        }
                    }
                }
                break;
            }
            case 9:
                activity.showToastRes(R.string.fc_detele_comment_fail);
                break;
            case 10:
                UI_MyDomainTextDetailActivity.showKeyboard(activity, UI_MyDomainTextDetailActivity.getCommentInput(activity));
                break;
            case 11:
                activity.showToastRes(R.string.fc_comment_content_isnonull);
                break;
            default:
                break;
        }
    }
}
