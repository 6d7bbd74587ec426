/*
 * Main-thread Handler that applies the results of the friend circle's background tasks and
 * callbacks to the activity. The message's what selects the action, while obj and arg1 carry
 * payloads such as feed lists, positions, comment ids and file paths. It holds no data of its own:
 * it reads and replaces the activity's cached feed list, adapter, page number and list view
 * through FriendCircleActivity's static accessors. Page loads arrive as 1 (first page) and 4 (next
 * page), like toggles as 15 and 16, comment results as 12, 21 and 23, and the background image as
 * 10 and then 11.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.friendcircle.FriendCircleActivity;
import com.ralreno.oncon.activity.friendcircle.FriendCircleListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class FriendCircleHandler extends Handler {
    /**
     * Package-visible so the listeners and callbacks built here (CommentActionListener,
     * MediaDownloadCallback) can reach the activity.
     */
    FriendCircleActivity activity;
    public FriendCircleHandler(FriendCircleActivity friendCircleActivity) { activity = friendCircleActivity; }

    /**
     * Splits on both forward and back slashes and returns true if any segment is exactly "..". For
     * example, "a/../b" gives true while "a..b" gives false. Used to reject media paths that would
     * climb out of the cache directories.
     */
    private static boolean hasParentSegment(String name) {
        for (String segment : name.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }
    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        default:
          return;
        case 2: {
          // Case 2 gets the error code in obj from LoadFirstPageTask but only hides the loading
          // indicator. Case 6, sent when there is no result, does the same.
          activity.hideLoading();
          return;
        }
        case 0:
          activity.showLoading();
          return;
        case 6:
          activity.hideLoading();
          return;
        case 18:
          FriendCircleActivity.getAdapter(activity).notifyDataSetChanged();
          return;
        case 1:
          // First page: obj replaces the cached list outright. If a source dynamic is set, it is
          // inserted at index 0. A new adapter is then built over the list, so any earlier adapter
          // is dropped.
          FriendCircleActivity.setCachedList(activity, (ArrayList<DomainFeed>)message.obj);
          if (FriendCircleActivity.getCachedList(activity) != null) {
              if (FriendCircleActivity.getSourceDynamic(activity) != null)
              {
            	  FriendCircleActivity.getCachedList(activity).add(0, FriendCircleActivity.getSourceDynamic(activity));
              }
              FriendCircleActivity.setAdapter(activity, new FriendCircleAdapter(activity,  FriendCircleActivity.getCachedList(activity), FriendCircleActivity.getNetworkHelper(activity), FriendCircleActivity.getDataLoader(activity), activity.circleHandler, new CommentActionListener(this)));
                FriendCircleActivity.getListView(activity).setAdapter(FriendCircleActivity.getAdapter(activity));
              // A full page (size equal to page size) suggests more data, so the next-page line is
              // shown, and the page number advances unless arg1 is 1. The size compared includes
              // the source dynamic when one was inserted.
              if  (FriendCircleActivity.getCachedList(activity).size() == FriendCircleActivity.getPageSize(activity))
              {
                  activity.showNextPageLine(FriendCircleActivity.getListView(activity));
                  if (message.arg1 != 1) {
                      FriendCircleActivity.setPageNum(activity,  FriendCircleActivity.getPageNum(activity) + 1);
                  }
              }
          } else {
            activity.showToastRes(R.string.fc_getdata_nothing);
          }
          activity.hideLoading();
          return;
         
        case 5: {
          // obj holds the error code. When present, it is appended to the failure text; otherwise
          // a generic failure toast shows. loadingMore is cleared either way, so another next-page
          // load can start.
          String code = (String) message.obj;
          activity.loadingMore = false;
          if (!TextUtils.isEmpty(code))
          {
            activity.showToast(activity.getString(R.string.fc_getdata_fails_ec) + code);
            return;
          }
          activity.showToastRes(R.string.fc_getdata_fails);
          return;
        }
        case 4:
          // Next page: the new feeds are merged into the cached list, skipping any whose id
          // already appears there. The whole list is then re-sorted with DomainComparator.
          FriendCircleActivity.setTempList(activity, (ArrayList<DomainFeed>)message.obj);
          if (FriendCircleActivity.getTempList(activity) != null) {
            activity.hideNextPageLine(FriendCircleActivity.getListView(activity));
            if  (FriendCircleActivity.getCachedList(activity).size() > 0)
            {
              // add only the feeds that are not in the list yet
              for (DomainFeed feed : FriendCircleActivity.getTempList(activity))
              {
                boolean isIn = false;
                Iterator<DomainFeed> iterator = FriendCircleActivity.getCachedList(activity).iterator();
                while (iterator.hasNext())
                {
                  DomainFeed cachedFeed = iterator.next();
                  // A null feed on either side never matches, so a null new feed is always
                  // appended.
                  if ((feed != null) && (cachedFeed != null) && (feed.getId().equals(cachedFeed.getId()))) {
                    isIn = true;
                    break;
                  }
                }
                if (!isIn) {
                  FriendCircleActivity.getCachedList(activity).add(feed);
                }
              }
            }else{
              FriendCircleActivity.getCachedList(activity).addAll(FriendCircleActivity.getTempList(activity));
            }
            Collections.sort(FriendCircleActivity.getCachedList(activity), new DomainComparator());
            Logger.log("com.ralreno.cqyd", " pageNo前 =" + FriendCircleActivity.getPageNum(activity));
            // The page number advances only when the fetched page was full. With page size 10, for
            // example, 10 new feeds move page 2 to 3, while 7 feeds leave it at 2 with the
            // next-page line hidden.
            if (FriendCircleActivity.getTempList(activity).size() == FriendCircleActivity.getPageSize(activity)) {
              activity.showNextPageLine(FriendCircleActivity.getListView(activity));
              FriendCircleActivity.setPageNum(activity, FriendCircleActivity.getPageNum(activity) + 1);
            }
            Logger.log("com.ralreno.cqyd", " pageNo后 =" + FriendCircleActivity.getPageNum(activity));
            activity.loadingMore = false;
            FriendCircleActivity.getAdapter(activity).notifyDataSetChanged();
            return;
          }
          // A null list means there is no more data, and only a no-more-data toast is shown.
          activity.showToastRes(R.string.fc_getdata_nomore);
          return;
        case 11: {
          String path = (String) message.obj;
          // obj is a local file path. BitmapFactory.decodeFile returns null if the file cannot be
          // decoded, and that null is passed to the list view as is.
          FriendCircleActivity.getListView(activity).setBackgroundBitmap(BitmapFactory.decodeFile(path));
          return;
        }
        case 10:
          MediaInfo mediaInfo = (MediaInfo)message.obj;
          // Missing info, an empty path or a path with a ".." segment ends the case with no
          // action.
          if ((mediaInfo == null) || (TextUtils.isEmpty(mediaInfo.path)) || hasParentSegment(mediaInfo.path)) {
        	  break;
          }
          // If the file is not yet in the media cache, it is downloaded into the temp media dir,
          // and MediaDownloadCallback then copies it into the cache and sends 11. If it is already
          // cached, 11 is sent at once with the cached path.
          if (!new File(new StringBuilder(String.valueOf(AppConfig.mediaCacheDir)).append(mediaInfo.path).toString()).exists()) {
        	  new ImageUploader().downloadAsync(new StringBuilder("http://media2.example/").append(mediaInfo.path).toString(), new StringBuilder(String.valueOf(AppConfig.tempMediaDir)).append(mediaInfo.path).toString(), new MediaDownloadCallback(this, mediaInfo));
            return;
          }
          activity.circleHandler.obtainMessage(11, new StringBuilder(String.valueOf(AppConfig.mediaCacheDir)).append(mediaInfo.path).toString()).sendToTarget();
          return;
        case 3:
          FriendCircleActivity.getListView(activity).setState(FriendCircleListView.RefreshState.LV_NORMAL);
          return;
        case 13:
          FriendCircleActivity.showSoftInput(activity, activity.commentEdit);
          return;
        case 15: {
          // obj is the feed position boxed by CommentActionListener. It indexes the cached list
          // directly, so it must be in range of the list as currently held.
          int position = ((Integer)message.obj).intValue();
          ArrayList<DomainLike> likes = ((DomainFeed)FriendCircleActivity.getCachedList(activity).get(position)).getLikes();
          // The new like carries only the current user's mobile and goes first. A feed with no
          // like list gets a new one.
          DomainLike like = new DomainLike();
          like.phone = (UserSession.getInstance().mobile);
          if (likes != null) {
            likes.add(0, like);
          }else{
              ArrayList<DomainLike> newLikes = new ArrayList<DomainLike>();
              newLikes.add(0, like);
              ((DomainFeed)FriendCircleActivity.getCachedList(activity).get(position)).setLikes(newLikes);
          }
          FriendCircleActivity.getAdapter(activity).notifyDataSetChanged();
          return;
        }
        case 16: {
          int position = ((Integer)message.obj).intValue();
          ArrayList<DomainLike> likes = ((DomainFeed)FriendCircleActivity.getCachedList(activity).get(position)).getLikes();
          if ((likes != null) && (likes.size() > 0)) {
              // The i-- after remove keeps the index on the element that shifted into the removed
              // slot, so adjacent likes from the same user are all removed.
              for (int i = 0; i < likes.size(); i++)
              {
                if (likes.get(i).getPhone().equals(UserSession.getInstance().mobile))
                  likes.remove(i--);
              }
          }
          FriendCircleActivity.getAdapter(activity).notifyDataSetChanged();
          return;
        }
        case 23:
          activity.showToastRes(R.string.fc_comment_fail);
          return;
        case 14:
          activity.showToastRes(R.string.fc_comment_content_isnonull);
          return;
        // Comment posted: prepends a local comment to the feed at arg1 so it shows without a
        // reload, then clears and hides the input.
        case 12: {
          activity.commentLayout.setVisibility(View.GONE);
          int position = Integer.valueOf(message.arg1).intValue();
          DomainComment comment = (DomainComment)message.obj;
          int userId;
          String toUserId = null;
          if (comment != null) {
            // A blank user id becomes 0. A non-numeric one would make Integer.valueOf throw
            // NumberFormatException.
            userId = AppUtils.isBlank(comment.getUserId()) ? 0 : Integer.valueOf(comment.getUserId()).intValue();
            toUserId = comment.getToUserId();
          } else {
            userId = 0;
          }
          ArrayList<DomainComment> comments = ((DomainFeed)FriendCircleActivity.getCachedList(activity).get(position)).getComments();
          DomainComment localComment = new DomainComment();
          localComment.setUserId(String.valueOf(userId));
      	  localComment.setContent(UserSession.getInstance().mobile);
          // Reads the comment box text before it is cleared further down; clearing it first would
          // store an empty string.
          localComment.setNickName(activity.commentEdit.getText().toString());
          // The reply target is copied only when the returned user id is nonzero and the returned
          // comment names a target user.
          if ((userId != 0) && (!AppUtils.isBlank(toUserId))) {
        	  localComment.setToUserId(toUserId);
          }
          if (comments != null) {
              // New comments go to the front of an existing list. A feed with no list gets a new
              // one holding only this comment.
              comments.add(0, localComment);
          }else{
        	  ArrayList<DomainComment> newComments = new ArrayList<DomainComment>();
              newComments.add(localComment);
              ((DomainFeed)FriendCircleActivity.getCachedList(activity).get(position)).setComments(newComments);
          }
          FriendCircleActivity.getAdapter(activity).notifyDataSetChanged();
          activity.commentEdit.setText("");
          FriendCircleActivity.hideSoftInput(activity, activity.commentEdit);
          return;
        }
        case 21: {	//评论成功删除消息
          int position = Integer.valueOf(message.arg1).intValue();
          String deleteId = (String)message.obj;
          ArrayList<DomainComment> comments = ((DomainFeed)FriendCircleActivity.getCachedList(activity).get(position)).getComments();
          if (comments != null) {
            // Only the first comment whose id equals obj is removed, and only then is the adapter
            // refreshed. If none matches, nothing changes. deleteId must be non-null, since equals
            // is called on it.
            for (int i = 0; i < comments.size(); i++) {
                DomainComment comment = comments.get(i);
                if ((comment != null) && (deleteId.equals(comment.getCommentId()))) {
                    comments.remove(i);
                    FriendCircleActivity.getAdapter(activity).notifyDataSetChanged();
                    break;
                }
              }
            }
          return;
        }
        case 22:	//评论删除失败消息
          activity.showToastRes(R.string.fc_detele_comment_fail);
          return;
        case 19:	//动态删除失败消息
          activity.showToastRes(R.string.fc_del_dynamic_fail);
          return;
        case 17:
          // Unlike case 18, this guards against the adapter not yet having been built by a
          // first-page load.
          if (FriendCircleActivity.getAdapter(activity) != null) {
              FriendCircleActivity.getAdapter(activity).notifyDataSetChanged();
          }
          return;
        }
    }
}
