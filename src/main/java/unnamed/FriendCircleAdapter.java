/*
 * Binds each friend-circle feed to a list row: poster avatar and name, text or share card, time,
 * photo grid, comments, likes, and the delete and popup buttons. Row views are recycled through
 * FeedViewHolder tags, so getView resets the text, listeners and child views a row may still hold
 * from another feed. A delete goes from DeleteClickListener to a confirm dialog, then to
 * deleteDynamic, whose DeleteResultCallback removes the item and posts message 18, or 19 on
 * failure, to the shared handler. The items list belongs to the caller and is read and changed in
 * place.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.friendcircle.CommentLayout;
import com.ralreno.oncon.activity.friendcircle.Fc_shareToFriends;
import com.ralreno.oncon.activity.friendcircle.FeedLikeUserLayout;
import com.ralreno.oncon.activity.friendcircle.FriendCircleActivity;
import com.ralreno.oncon.widget.HeadImageView;

import java.util.ArrayList;

public final class FriendCircleAdapter extends BaseAdapter {
    /**
     * Given to every CommentLayout and PopupClickListener, so comment and like actions reach the
     * activity.
     */
    private FriendCircleActivity.CircleActionListener listener;
    /**
     * Receives message 19 when a delete fails, and 18 from DeleteResultCallback after a row is
     * removed.
     */
    Handler handler;
    /**
     * The caller's list, not a copy. A null list makes the adapter empty, and DeleteResultCallback
     * removes entries from it directly.
     */
    public ArrayList<DomainFeed> items;
    public Context context;
    /**
     * Replaced each time a row with photos is bound, so it only refers to the grid adapter of the
     * last such row.
     */
    private ThumbnailAdapter thumbnailAdapter;
    /**
     * Shared resolver for comment and like names; getView creates a separate one for the poster's
     * name.
     */
    private ContactResolver nameResolver;

    /**
     * netChecker and serverConfig are accepted but not stored.
     */
    public FriendCircleAdapter(final Context context, final ArrayList<DomainFeed> items, final NetworkChecker netChecker, final MyyuleApi serverConfig, final Handler handler, final FriendCircleActivity.CircleActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.handler = handler;
        this.nameResolver = new ContactResolver(context);
    }

    @Override
    public final int getCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public final Object getItem(final int position) {
        if (this.items == null) {
            return null;
        }
        return this.items.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        // The id is the position itself, so ids shift when an earlier item is removed.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        FeedViewHolder feedViewHolder;
        // On first use the row is inflated and its views are cached in a holder tag; recycled rows
        // reuse that holder and skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.fc_activity_friendcircle_item, null);
            feedViewHolder = new FeedViewHolder();
            feedViewHolder.avatar = (HeadImageView) convertView.findViewById(R.id.fc_item_avatar);
            feedViewHolder.username = (TextView) convertView.findViewById(R.id.fc_item_username);
            feedViewHolder.contentText = (TextView) convertView.findViewById(R.id.fc_item_txtContent);
            feedViewHolder.gridView = (GridView) convertView.findViewById(R.id.fc_item_gridview);
            feedViewHolder.timeText = (TextView) convertView.findViewById(R.id.fc_item_time);
            feedViewHolder.deleteButton = (TextView) convertView.findViewById(R.id.fc_item_delete);
            feedViewHolder.commentButton = (TextView) convertView.findViewById(R.id.fc_item_commentANDup_popup);
            feedViewHolder.commentLayout = (LinearLayout) convertView.findViewById(R.id.fc_item_comment_ll);
            feedViewHolder.likeLayout = (LinearLayout) convertView.findViewById(R.id.fc_item_up_ll);
            feedViewHolder.container = (LinearLayout) convertView.findViewById(R.id.fc_item_layout);
            feedViewHolder.shareLayout = (LinearLayout) convertView.findViewById(R.id.fc_share_layout);
            feedViewHolder.shareText = (TextView) convertView.findViewById(R.id.share_tv);
            convertView.setTag(feedViewHolder);
        } else {
            feedViewHolder = (FeedViewHolder) convertView.getTag();
        }

        // name stays empty when the feed has no mobile; when it resolves blank, the code below
        // shows the raw number instead.
        final DomainFeed feedItem = this.items.get(position);
        String name = "";
        if (!AppUtils.isBlank(feedItem.getMobile())) {
            name = new ContactResolver(this.context).resolveName(feedItem.getMobile(), true);
        }
        // Clears listeners and text left on a recycled row by the previous feed before this feed's
        // values are set.
        feedViewHolder.avatar.setOnClickListener(null);
        feedViewHolder.username.setOnClickListener(null);
        feedViewHolder.username.setText("");
        if (!AppUtils.isBlank(feedItem.getMobile())) {
            feedViewHolder.avatar.setHeadImage(feedItem.getMobile());
            if (!AppUtils.isBlank(name)) {
                // The avatar opens the friend's detail only when a name resolved; otherwise it
                // shows the head image with no click action.
                feedViewHolder.avatar.setOnClickListener(new FriendDetailClickListener(this.context, name,
                        feedItem.getMobile()));
            }
        }
        if (!AppUtils.isBlank(feedItem.getMobile())) {
            if (!AppUtils.isBlank(name)) {
                feedViewHolder.username.setText(name);
                feedViewHolder.username.setOnClickListener(new FriendDetailClickListener(this.context, name,
                        feedItem.getMobile()));
            } else {
                // With no resolved name, the raw mobile is shown and is not clickable.
                feedViewHolder.username.setText(feedItem.getMobile());
            }
            feedViewHolder.username.setTextColor(this.context.getResources().getColor(R.color.friendc_textlink_color));
        }

        // shared feeds show a share card instead of the plain text
        feedViewHolder.shareLayout.removeAllViews();
        // A share title of exactly "2" selects the card; nullToEmpty makes a null title compare as
        // empty. The card is rebuilt on every bind after removeAllViews.
        if ("2".equals(AppUtils.nullToEmpty(feedItem.getShareTitle()))) {
            feedViewHolder.shareText.setVisibility(View.VISIBLE);
            feedViewHolder.shareLayout.setVisibility(View.VISIBLE);
            feedViewHolder.contentText.setVisibility(View.GONE);
            final Fc_shareToFriends shareToFriends = new Fc_shareToFriends(context);
            shareToFriends.setShareData(feedItem.getDetail(), feedItem.getShareSource(), feedItem.getShareTime(), feedItem.getSharePath(), feedItem.getTitle());
            feedViewHolder.shareLayout.addView(shareToFriends);
        } else {
            feedViewHolder.shareText.setVisibility(View.GONE);
        }

        // The text is hidden whenever the feed has a share time or a blank detail; otherwise it is
        // shown with its links made clickable.
        if (!AppUtils.isBlank(feedItem.getShareTime()) || AppUtils.isBlank(feedItem.getDetail())) {
            feedViewHolder.contentText.setVisibility(View.GONE);
        } else {
            try {
                feedViewHolder.contentText.setVisibility(View.VISIBLE);
                final String content = AppUtils.nullToEmpty(feedItem.getDetail());
                feedViewHolder.contentText.setText(AppUtils.htmlToLinkedText(content));
                // LinkMovementMethod is needed so the links produced by htmlToLinkedText respond
                // to taps.
                feedViewHolder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
                // A long press opens the copy dialog for the raw detail string, not the linked
                // text.
                feedViewHolder.contentText.setOnLongClickListener(new ContentLongClickListener(content));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (!AppUtils.isBlank(feedItem.getCreateTime())) {
            // createTime must be a decimal number, because Long.valueOf parses it before it is
            // formatted as elapsed time.
            feedViewHolder.timeText.setText(AppUtils.formatTimeAgo(this.context, Long.valueOf(feedItem.getCreateTime())));
        }
        // Delete is offered only on the current user's own feeds. A null mobile is never treated
        // as the current user's.
        if (feedItem.getMobile() != null && feedItem.getMobile().equals(UserSession.getInstance().mobile)) {
            feedViewHolder.deleteButton.setVisibility(View.VISIBLE);
            feedViewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this.context, feedItem.getId(), position));
        } else {
            feedViewHolder.deleteButton.setVisibility(View.GONE);
        }

        // grid height grows with the number of photo rows
        int gridHeight = 0;
        if (feedItem.getPhotos() == null || feedItem.getPhotos().size() == 0) {
            feedViewHolder.gridView.setVisibility(View.GONE);
        } else {
            feedViewHolder.gridView.setVisibility(View.VISIBLE);
            // WRAP_CONTENT lets a single photo keep its natural size. For
            // example, 5 photos fall in the 4 to 6 band and get 224dp.
            if (feedItem.getPhotos().size() == 1) {
                gridHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
            } else if (feedItem.getPhotos().size() <= 3) {
                gridHeight = AppUtils.dipToPx(this.context, 110.0f);
            } else if (feedItem.getPhotos().size() > 3 && feedItem.getPhotos().size() <= 6) {
                gridHeight = AppUtils.dipToPx(this.context, 224.0f);
            } else if (feedItem.getPhotos().size() > 6) {
                gridHeight = AppUtils.dipToPx(this.context, 336.0f);
            }
            // Width wraps its content; only the height depends on the photo count.
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, gridHeight);
            // A transparent selector hides the grid's default press highlight.
            feedViewHolder.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            feedViewHolder.gridView.setLayoutParams(layoutParams);
            // A new thumbnail adapter is made for each bind, because each feed has its own photo
            // list.
            this.thumbnailAdapter = new ThumbnailAdapter(this.context, feedItem.getPhotos());
            feedViewHolder.gridView.setAdapter(this.thumbnailAdapter);
        }
        // Set even when the grid is hidden, so tapping a thumbnail opens the batch viewer for this
        // feed.
        feedViewHolder.gridView.setOnItemClickListener(new ImageBatchShowItemClickListener(this.context, feedItem));
        final ArrayList<DomainComment> comments = feedItem.getComments();
        final ArrayList<DomainLike> likes = feedItem.getLikes();
        // Comment views are rebuilt from scratch on every bind.
        feedViewHolder.commentLayout.removeAllViews();
        if (comments != null) {
            // The container is hidden only when comments are empty and likes are null or empty;
            // the likes block below can make it visible again.
            if (comments.size() > 0) {
                feedViewHolder.container.setVisibility(View.VISIBLE);
                feedViewHolder.commentLayout.setVisibility(View.VISIBLE);
            } else {
                if (likes == null || likes.size() == 0) {
                    feedViewHolder.container.setVisibility(View.GONE);
                }
                feedViewHolder.commentLayout.setVisibility(View.GONE);
            }
            String from = "";
            String to = "";
            // Comments are walked from the last index to the first, so they appear in the reverse
            // of list order.
            for (int i = comments.size() - 1; i >= 0; --i) {
                if (!AppUtils.isBlank(comments.get(i).getContent())) {
                    from = "";
                    to = "";
                    // The commenter name is resolved from the comment content, not the user id,
                    // and a comment is shown only when that name is not blank.
                    final String commenterName = this.nameResolver.resolveName(comments.get(i).getContent(), true);
                    // from and to are reset for each comment, so a reply target never carries over
                    // to the next one. to holds the replied user's id and from holds that user's
                    // resolved name.
                    if (!AppUtils.isBlank(comments.get(i).getToUserId())) {
                        to = comments.get(i).getToUserId();
                        from = this.nameResolver.resolveName(to, true);
                    }
                    if (!AppUtils.isBlank(commenterName)) {
                        try {
                            final CommentLayout commentLayout = new CommentLayout(this.context, this.listener, position);
                            commentLayout.bind(commenterName, comments.get(i).getNickName(), AppUtils.nullToEmpty(comments.get(i).getContent()),
                                    AppUtils.nullToEmpty(comments.get(i).getCommentId()), comments.get(i).getUserId(), from, to);
                            feedViewHolder.commentLayout.addView(commentLayout);
                        } catch (Exception ex2) {
                            ex2.printStackTrace();
                        }
                    }
                }
            }
        } else {
            // With a null comment list the container is hidden, but the likes block below may make
            // it visible again.
            feedViewHolder.container.setVisibility(View.GONE);
        }

        boolean isPraised = false;
        boolean likeToggle = true;
        LayoutInflater.from(this.context);
        feedViewHolder.likeLayout.removeAllViews();
        if (likes != null) {
            if (likes.size() > 0) {
                feedViewHolder.container.setVisibility(View.VISIBLE);
                feedViewHolder.likeLayout.setVisibility(View.VISIBLE);
            } else {
                if (comments == null || (comments != null && comments.size() == 0)) {
                    feedViewHolder.container.setVisibility(View.GONE);
                }
                feedViewHolder.likeLayout.setVisibility(View.GONE);
            }

            String likedNames = "";
            // One FeedLikeUserLayout collects all liker names for this feed.
            final FeedLikeUserLayout feedLikeUserLayout = new FeedLikeUserLayout(this.context);
            // Likes are walked from last to first. The entry at index 0 is appended with false and
            // every other with true; for example, with 3 likers, indexes 2 and 1 get true and
            // index 0 gets false.
            for (int j = likes.size() - 1; j >= 0; --j) {
                if (!AppUtils.isBlank(likes.get(j).getPhone())) {
                    final String likerName = this.nameResolver.resolveName(likes.get(j).getPhone(), true);
                    if (!AppUtils.isBlank(likerName)) {
                        likedNames = likedNames + likerName;
                        if (j == 0) {
                            likes.get(j).getUserId();
                            feedLikeUserLayout.appendUserName(likerName, likes.get(j).getPhone(), false);
                        } else {
                            likes.get(j).getUserId();
                            feedLikeUserLayout.appendUserName(likerName, likes.get(j).getPhone(), true);
                        }
                    }
                    // remember whether the current user is among the likers
                    if (likeToggle) {
                        // likeToggle stops the search at the first match, so isPraised stays true
                        // once found; before that, each non-matching liker sets it to false. For
                        // likes [me, bob], index 1 (bob) sets false, then index 0 (me) sets true
                        // and stops. Likes with a blank phone are skipped.
                        if (UserSession.getInstance().mobile.equals(likes.get(j).getPhone())) {
                            isPraised = true;
                            likeToggle = false;
                        } else {
                            isPraised = false;
                        }
                    }
                }
            }
            feedViewHolder.likeLayout.addView(feedLikeUserLayout);
            // Visibility is decided again from the names that actually resolved: if none did, the
            // likes are hidden even though the list was not empty.
            if (!AppUtils.isBlank(likedNames)) {
                feedViewHolder.likeLayout.setVisibility(View.VISIBLE);
                feedViewHolder.container.setVisibility(View.VISIBLE);
            } else {
                feedViewHolder.likeLayout.setVisibility(View.GONE);
            }
        } else {
            feedViewHolder.likeLayout.setVisibility(View.GONE);
        }
        // The popup receives this row's position, the feed id and whether the current user already
        // liked the feed.
        final PopupClickListener popupClickListener = new PopupClickListener(this.context, this.listener, position, feedItem.getId(), isPraised);
        feedViewHolder.commentButton.setOnClickListener(popupClickListener);
        return convertView;
    }

    /**
     * Sends the delete request for feedId as the current user. A null id is sent as an empty
     * string, and an exception while starting the request posts 19 directly.
     */
    public final void deleteDynamic(final String feedId, final int position) {
        try {
            new ApiTaskRunner(this.context, new DeleteResultCallback(this, position)).deleteFeed(AppUtils.nullToEmpty(feedId), UserSession.getInstance().mobile);
        } catch (Exception ex) {
            ex.getStackTrace();
            this.handler.sendEmptyMessage(19);
        }
    }

    /**
     * Opens a confirm dialog for one feed. Its fields are package-visible so that
     * FeedDeleteConfirmListener can pass them to deleteDynamic.
     */
    public final class DeleteClickListener implements View.OnClickListener {
        FriendCircleAdapter adapter;
        private Context context;
        String feedId;
        int position;

        public DeleteClickListener(final Context context, final String feedId, final int position) {
            this.adapter = FriendCircleAdapter.this;
            this.context = context;
            this.feedId = feedId;
            this.position = position;
        }

        @Override
        public final void onClick(final View view) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.context).setTitle(this.context.getString(R.string.memo)).setPositiveButton(this.context.getString(R.string.fc_confirm), new FeedDeleteConfirmListener(this)).setNegativeButton(this.context.getString(R.string.fc_cancel), new FeedDeleteCancelListener(this));
            builder.setMessage(this.context.getString(R.string.fc_delete_dynamic));
            builder.show();
        }
    }

    /**
     * Shows a one-item copy dialog. Returning false leaves the long click unconsumed.
     */
    public final class ContentLongClickListener implements View.OnLongClickListener {
        private FriendCircleAdapter adapter;
        private String content;

        public ContentLongClickListener(final String content) {
            this.adapter = FriendCircleAdapter.this;
            this.content = content;
        }

        @Override
        public final boolean onLongClick(final View view) {
            final String[] items = {this.adapter.context.getResources().getString(R.string.fc_del_dynamic_copy)};
            new AlertDialog.Builder(this.adapter.context).setItems(items, new CopyDialogListener(this.adapter, this.content)).show();
            return false;
        }
    }

    /**
     * Caches a row's views on its convertView through setTag, so each lookup runs once per
     * inflated row.
     */
    static final class FeedViewHolder {
        HeadImageView avatar;
        TextView commentButton;
        TextView contentText;
        LinearLayout container;
        TextView deleteButton;
        GridView gridView;
        LinearLayout commentLayout;
        LinearLayout shareLayout;
        TextView shareText;
        LinearLayout likeLayout;
        TextView timeText;
        TextView username;
    }
}
