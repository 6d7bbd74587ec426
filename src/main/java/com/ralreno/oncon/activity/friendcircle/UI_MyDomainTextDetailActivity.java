/*
 * Shows the detail of one feed entry passed as the serializable "dynamic" extra. The view shows
 * the author's contact-resolved avatar and name, linkified text with copy on long press, the time
 * and a photo grid sized by photo count. It also lists comments and likes, plus a delete action
 * shown only when the current session's mobile wrote the entry. Comment rows report back through
 * the CircleActionListener methods. These methods rebind the send button with a target position
 * and phone, move the layout through the handler, or request a comment deletion. Requests go
 * through ApiTaskRunner with callback objects. When starting a request throws, a numbered message
 * (2, 7 or 9) is posted to the handler instead.
 */
package com.ralreno.oncon.activity.friendcircle;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.HeadImageView;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.ApiTaskRunner;
import unnamed.CommentSubmitCallback;
import unnamed.ContactResolver;
import unnamed.DeleteCommentCallback3;
import unnamed.DeleteDynamicCallback2;
import unnamed.DomainComment;
import unnamed.DomainFeed;
import unnamed.DomainLike;
import unnamed.FriendDetailClickListener;
import unnamed.ImageBatchShowItemClickListener;
import unnamed.MyDomainCancelListener;
import unnamed.MyDomainDeleteConfirmListener;
import unnamed.MyDomainTextDetailCopyListener;
import unnamed.MyDomainTextDetailHandler;
import unnamed.MyDomainTextDetailPlaceholder;
import unnamed.MyyuleApi;
import unnamed.NetworkChecker;
import unnamed.PopupClickListener;
import unnamed.ThumbnailAdapter;
import unnamed.UserSession;

/**
 * the frienddetailmessage
 */
public class UI_MyDomainTextDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        FriendCircleActivity.CircleActionListener {
    /**
     * 用户头像,名称,内容
     */
    private HeadImageView avatar;
    private TextView name;
    private TextView content;
    /**
     * 预览图
     */
    private GridView thumbnailBox;
    /**
     * 发送时间，点赞，删除，评论
     */
    private TextView time, delete, commentANDup;
    /**
     * 评论，点赞
     */
    private LinearLayout comment, up;
    /**
     * 点赞，评论Layout
     */
    private LinearLayout itemLl;
    /**
     * 评论输入框，发送
     */
    private EditText editTxt;
    private Button send;

    /**
     * Shared resolver that maps comment and like phone values to contact names.
     */
    private ContactResolver peopleResolver;

    /**
     * Stays null when the intent has no extras; bindDynamic then binds nothing.
     */
    private DomainFeed dynamic = null;

    /**
     * Public so the listeners and callbacks can post numbered messages back to this screen.
     */
    public Handler handler = new MyDomainTextDetailHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fc_activity_domain_textdetailmessage);
        avatar = (HeadImageView) findViewById(R.id.fc_item_avatar);
        name = (TextView) findViewById(R.id.fc_item_username);
        content = (TextView) findViewById(R.id.fc_item_txtContent);
        thumbnailBox = (GridView) findViewById(R.id.fc_item_gridview);
        time = (TextView) findViewById(R.id.fc_item_time);
        delete = (TextView) findViewById(R.id.fc_item_delete);
        commentANDup = (TextView) findViewById(R.id.fc_item_commentANDup_popup);
        comment = (LinearLayout) findViewById(R.id.fc_item_comment_ll);
        up = (LinearLayout) findViewById(R.id.fc_item_up_ll);
        itemLl = (LinearLayout) findViewById(R.id.fc_item_layout);

        editTxt = (EditText) findViewById(R.id.friendcircle_comment_rl_et);
        send = (Button) findViewById(R.id.friendcircle_comment_rl_btn);
        // Starts with position -1 and an empty phone; onScrollTo or onCommentSend later swap in a
        // listener carrying a comment row's values.
        send.setOnClickListener(new ReplyClickListener(-1, ""));

        peopleResolver = new ContactResolver(this);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            dynamic = (DomainFeed) bundle.getSerializable("dynamic");
        }

        new NetworkChecker(this);
        new MyyuleApi(this, new MyDomainTextDetailPlaceholder(this));
        bindDynamic();
    }

    /**
     * 绑定数据
     */
    public final void bindDynamic() {
        if (dynamic != null) {
            String myFriendName = "";
            // Name is resolved only for a non-blank mobile; an empty result means no contact name
            // was found.
            if (!AppUtils.isBlank(dynamic.getMobile())) {
                ContactResolver resolver = new ContactResolver(this);
                myFriendName = resolver.resolveName(dynamic.getMobile(), true);
            }
            if (!AppUtils.isBlank(dynamic.getMobile())) {
                avatar.setHeadImage(dynamic.getMobile());
                // Avatar and name open friend details only when a contact name was resolved;
                // otherwise the name shows the raw mobile.
                if (!AppUtils.isBlank(myFriendName)) {
                    avatar.setOnClickListener(new FriendDetailClickListener(this, myFriendName, dynamic.getMobile()));
                }
            }

            if (!AppUtils.isBlank(dynamic.getMobile())) {
                if (!AppUtils.isBlank(myFriendName)) {
                    name.setText(myFriendName);
                    name.setOnClickListener(new FriendDetailClickListener(this, myFriendName, dynamic.getMobile()));
                } else {
                    name.setText(dynamic.getMobile());
                }
            }


            if (!AppUtils.isBlank(dynamic.getDetail())) {
                try {
                    content.setVisibility(View.VISIBLE);
                    // Long click copies the unformatted detail text, not the linkified text shown.
                    String temp = AppUtils.nullToEmpty(dynamic.getDetail());
                    CharSequence ssb = AppUtils.htmlToLinkedText(temp);
                    content.setText(ssb);
                    // LinkMovementMethod makes the links in the converted text clickable.
                    content.setMovementMethod(LinkMovementMethod.getInstance());
                    content.setOnLongClickListener(new CopyOnLongClickListener(temp));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                content.setVisibility(View.GONE);
            }

            if (!AppUtils.isBlank(dynamic.getCreateTime())) {
                // createTime must parse with Long.valueOf; a non-numeric value throws
                // NumberFormatException here.
                time.setText(AppUtils.formatMessageTime(this, Long.valueOf(dynamic.getCreateTime())));
            }

            // getMobile must be non-null here, since equals is called on it directly. The delete
            // action appears only for the current user's own entry.
            if (dynamic.getMobile().equals(UserSession.getInstance().mobile)) {
                delete.setVisibility(View.VISIBLE);
                delete.setOnClickListener(new DeleteClickListener(this, dynamic.getId()));
            } else {
                delete.setVisibility(View.GONE);
            }


            // Grid height steps by photo count: 1 photo wraps content, 2–3 use 110dp, 4–6 use
            // 224dp, and 7 or more use 336dp. For example, 5 photos give 224dp.
            int defHeight = 0;

            if (dynamic.getPhotos() != null && dynamic.getPhotos().size() != 0) {
                thumbnailBox.setVisibility(View.VISIBLE);
                if (dynamic.getPhotos().size() == 1) {
                    defHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
                } else if (dynamic.getPhotos().size() <= 3) {
                    defHeight = AppUtils.dipToPx(UI_MyDomainTextDetailActivity.this, 110);
                } else if (dynamic.getPhotos().size() > 3 && dynamic.getPhotos().size() <= 6) {
                    defHeight = AppUtils.dipToPx(UI_MyDomainTextDetailActivity.this, 224);
                } else if (dynamic.getPhotos().size() > 6) {
                    defHeight = AppUtils.dipToPx(UI_MyDomainTextDetailActivity.this, 336);
                }

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        defHeight);

                // A transparent selector hides the grid's press highlight.
                thumbnailBox.setSelector(new ColorDrawable(Color.TRANSPARENT));
                thumbnailBox.setLayoutParams(lp);
                ThumbnailAdapter adapter = new ThumbnailAdapter(this, dynamic.getPhotos());
                thumbnailBox.setAdapter(adapter);
            } else {
                thumbnailBox.setVisibility(View.GONE);
            }
            // Click listener is attached even when the grid is hidden.
            thumbnailBox.setOnItemClickListener(new ImageBatchShowItemClickListener(this, dynamic));

            ArrayList<DomainComment> comments = dynamic.getComments();
            ArrayList<DomainLike> likes = dynamic.getLikes();

            // Old rows are cleared so binding again does not duplicate comments.
            comment.removeAllViews();
            // The shared bar is hidden only when both comments and likes are empty; a null
            // comments list hides it outright, and the likes block below can show it again.
            if (comments != null) {
                if (comments.size() > 0) {
                    itemLl.setVisibility(View.VISIBLE);
                    comment.setVisibility(View.VISIBLE);
                } else {
                    if (likes == null || likes.size() == 0) {
                        itemLl.setVisibility(View.GONE);
                    }
                    comment.setVisibility(View.GONE);
                }
                String commentName = "";
                String nickName = "";
                String toUserIdTmp = "";
                // 倒序添加评论
                for (int i = comments.size() - 1; i >= 0; i--) {
                    if (!AppUtils.isBlank(comments.get(i).getContent())) {
                        // Display name is resolved from the comment's content value; rows whose
                        // content is blank or whose name does not resolve are skipped.
                        commentName = peopleResolver.resolveName(comments.get(i).getContent(), true);
                        nickName = "";
                        toUserIdTmp = "";
                        // Reply target is filled only when toUserId is non-blank; otherwise both
                        // the target id and name stay empty.
                        if (!AppUtils.isBlank(comments.get(i).getToUserId())) {
                            toUserIdTmp = comments.get(i).getToUserId();
                            nickName = peopleResolver.resolveName(toUserIdTmp, true);
                        }
                        if (!AppUtils.isBlank(commentName)) {
                            try {
                                CommentDeailLayout commentDeailLayout = new CommentDeailLayout(
                                        UI_MyDomainTextDetailActivity.this, this);

                                boolean isLast = false;
                                if (i == comments.size() - 1) {
                                    isLast = true;
                                }
                                commentDeailLayout.bind(
                                        commentName,
                                        comments.get(i).getNickName(),
                                        AppUtils.nullToEmpty(comments.get(i).getContent()),
                                        AppUtils.nullToEmpty(comments.get(i).getCommentId()),
                                        comments.get(i).getUserId(),
                                        nickName, toUserIdTmp,
                                        AppUtils.nullToEmpty(comments.get(i).getCreateTime()),
                                        isLast, i);
                                comment.addView(commentDeailLayout);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                itemLl.setVisibility(View.GONE);
            }


            String nameStr = "";
            FeedLikeUserDetailLayout likeLayout = null;
            boolean meet = true;
            boolean isMyLike = false;

            // Like views are cleared before the single like layout is added again.
            up.removeAllViews();

            if (likes != null) {
                if (likes.size() > 0) {
                    itemLl.setVisibility(View.VISIBLE);
                    up.setVisibility(View.VISIBLE);
                } else {
                    if (comments == null || comments.size() == 0) {
                        itemLl.setVisibility(View.GONE);
                    }
                    up.setVisibility(View.GONE);
                }
                likeLayout = new FeedLikeUserDetailLayout(this);
                // Once a like matching the current mobile is found, meet turns false and isMyLike
                // stays true. The result is therefore true if any like with a non-blank phone is
                // the user's own.
                for (int m = likes.size() - 1; m >= 0; m--) {
                    if (!AppUtils.isBlank(likes.get(m).getPhone())) {
                        String tmp = peopleResolver.resolveName(likes.get(m).getPhone(), true);
                        if (!AppUtils.isBlank(tmp)) {
                            // Names are joined only to test whether at least one like resolved to
                            // a contact name.
                            nameStr += tmp;
                        }

                        if (meet) {
                            String phone = likes.get(m).getPhone();
                            if (UserSession.getInstance().mobile.equals(phone)) {
                                isMyLike = true;
                                meet = false;
                            } else {
                                isMyLike = false;
                            }
                        }
                    }
                }

                // The like layout receives the full likes list, including entries with blank
                // phones.
                likeLayout.setUsers(likes, peopleResolver);
                up.addView(likeLayout);

                // Likes are hidden when none resolve to a name, even if the list is non-empty; the
                // bar itself is not hidden here.
                if (!AppUtils.isBlank(nameStr)) {
                    up.setVisibility(View.VISIBLE);
                    itemLl.setVisibility(View.VISIBLE);
                } else {
                    up.setVisibility(View.GONE);
                }
            } else {
                up.setVisibility(View.GONE);
                isMyLike = false;
            }

            // Popup gets position -1 and whether the user already liked the entry.
            PopupClickListener listener = new PopupClickListener(this,
                    this, -1,
                    dynamic.getId(), isMyLike);

            commentANDup.setOnClickListener(listener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Message 5 is posted on every resume, including the first.
        handler.sendEmptyMessage(5);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.friendcircle_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Sends a deleteFeed request with the given id and the current mobile; a null id is sent as an
     * empty string. If starting the request throws, message 7 is posted.
     */
    public final void deleteComment(String commentId) {
        try {
            new ApiTaskRunner(this, new DeleteDynamicCallback2(this)).deleteFeed(AppUtils.nullToEmpty(commentId),
                    UserSession.getInstance().mobile);
        } catch (Exception e) {
            e.getStackTrace();
            handler.sendEmptyMessage(7);
        }
    }

    /**
     * 评论
     *
     * @param commentPos the commentPos to set
     * @param comment    the comment to set
     */
    public final void sendComment(int commentPos, String comment) {
        try {
            new ApiTaskRunner(this, new CommentSubmitCallback(this, commentPos)).addComment(
                    UserSession.getInstance().mobile,
                    dynamic.getResId(),
                    dynamic.getResType(),
                    AppUtils.isBlank(comment) ? "" : comment, // toPhone
                    dynamic.getId(), // feedId
                    editTxt.getText().toString());
        } catch (Exception e) {
            e.getStackTrace();
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * 软键盘显示处理
     */
    @Override
    public final void showCommentInput() {
        // Input takes focus at once; message 10 follows 100 ms later through the handler.
        editTxt.requestFocus();

        editTxt.setFocusable(true);
        editTxt.setFocusableInTouchMode(true);
        handler.sendEmptyMessageDelayed(10, 100);
    }

    @Override
    public final void onScrollTo(int scrollTo) {
        // Rebinds send with the given position and an empty phone.
        send.setOnClickListener(new ReplyClickListener(scrollTo, ""));
    }

    @Override
    public final void onOffsetChanged(int offsetY, int offsetX) {
        // offsetX 0 maps to message 3 and 1 to message 4; any other value leaves what at 0.
        // offsetY is carried as a boxed Integer.
        Message msg = new Message();
        if (offsetX == 0) {
            msg.what = 3;
        } else if (offsetX == 1) {
            msg.what = 4;
        }
        msg.obj = offsetY;
        handler.sendMessage(msg);
    }

    @Override
    public final void onCommentSend(int position, String phone) {
        // Later sends target this comment row and phone until the listener is replaced again.
        send.setOnClickListener(new ReplyClickListener(position, phone));
    }

    @Override
    public final void onPraise(int position, String id) {
        try {
            // Requests deletion of the comment with this id; the callback receives the position
            // and id. If starting the request throws, message 9 is posted.
            new ApiTaskRunner(this, new DeleteCommentCallback3(this, position, id)).deleteComment(AppUtils.nullToEmpty(id),
                    UserSession.getInstance().mobile);
        } catch (Exception e) {
            e.getStackTrace();
            handler.sendEmptyMessage(9);
        }
    }

    /* 弹出输入法 */
    public static void showKeyboard(UI_MyDomainTextDetailActivity frienddetailmessagefragment, View view) {
        // Input method service is taken from the view's own context.
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /* 隐藏输入法 */
    public static void hideKeyboard(UI_MyDomainTextDetailActivity frienddetailmessagefragment, EditText view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding uses the view's window token, so the view must be attached for it to take effect.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 删除动态监听器
     */
    public static final class DeleteClickListener implements View.OnClickListener {
        /**
         * context and activity are the same object, stored under both types.
         */
        private Context context;

        private String dynamicId;

        private UI_MyDomainTextDetailActivity activity;

        public DeleteClickListener(UI_MyDomainTextDetailActivity context, String dynamicId) {
            this.context = context;
            this.activity = context;
            this.dynamicId = dynamicId;
        }

        public static UI_MyDomainTextDetailActivity getActivity(DeleteClickListener listener) {
            return listener.activity;
        }

        public static String getDynamicId(DeleteClickListener listener) {
            return listener.dynamicId;
        }

        @Override
        public final void onClick(View v) {
            // Confirm and cancel handlers receive this listener, so they can reach the activity
            // and the entry id through the static getters.
            new AlertDialog.Builder(this.context)
                    .setTitle(this.context.getString(R.string.memo))
                    .setPositiveButton(
                            this.context.getString(R.string.fc_confirm),
                            new MyDomainDeleteConfirmListener(this))
                    .setNegativeButton(
                            this.context.getString(R.string.fc_cancel),
                            new MyDomainCancelListener(this))
                    .setMessage(
                            this.context.getString(R.string.fc_delete_dynamic))
                    .show();

        }
    }

    /**
     * 复制消息内容监听器
     */
    public final class CopyOnLongClickListener implements View.OnLongClickListener {
        private String content;

        /**
         * Bound to the enclosing activity instance that created the listener.
         */
        private UI_MyDomainTextDetailActivity activity = UI_MyDomainTextDetailActivity.this;

        public CopyOnLongClickListener(String content) {
            this.content = content;
        }

        @Override
        public final boolean onLongClick(View v) {

            // Dialog has a single item, a copy action over the captured text.
            String[] items = new String[1];
            items[0] = activity.getResources().getString(
                    R.string.fc_del_dynamic_copy);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setItems(items,
                    new MyDomainTextDetailCopyListener(activity, content)).show();
            // Returning false reports the long click as not consumed.
            return false;
        }
    }

    /**
     * 评论监听器
     */
    public final class ReplyClickListener implements View.OnClickListener {
        private int commentPos;

        private String comment;

        private UI_MyDomainTextDetailActivity activity = UI_MyDomainTextDetailActivity.this;

        public ReplyClickListener(int commentPos, String comment) {
            this.commentPos = commentPos;
            this.comment = comment;
        }

        @Override
        public final void onClick(View v) {
            // A non-blank input sends with this listener's position and phone; blank input posts
            // message 11 and sends nothing.
            if (!AppUtils.isBlank(getCommentInput(activity).getText().toString())) {
                activity.sendComment(commentPos, comment);
                return;
            }
            activity.handler.sendEmptyMessage(11);
        }
    }

    public static EditText getCommentInput(UI_MyDomainTextDetailActivity activity) {
        return activity.editTxt;
    }

    public static Button getSendButton(UI_MyDomainTextDetailActivity activity) {
        return activity.send;
    }

    public static DomainFeed getDynamic(UI_MyDomainTextDetailActivity activity) {
        return activity.dynamic;
    }
}
