/*
 * Shows a scrolling feed of posts from followed users, with paging, replies and cover-photo
 * changes, and hands loaded pages and status changes to circleHandler as numbered messages.
 * onCreate wires the views and attaches the adapter. It then queues any locally cached first page
 * as message 1 before starting a background first-page load and a media fetch. loadPage fetches a
 * page through dataLoader, saves it under a "friendId_number" key, and falls back to that saved
 * copy when offline, when the server returns nothing, or when the call throws. Reaching the end of
 * the list loads the next page, with loadingMore preventing overlapping loads. Resume, session
 * changes and returned results refresh the notification bar and post message 17; comment failures
 * post 23 and 22.
 */
package com.ralreno.oncon.activity.friendcircle;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.core.util.corpimage.CropImage;
import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.application.MyApplication;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import unnamed.AppCenterManager;
import unnamed.AppConfig;
import unnamed.ApiResult;
import unnamed.ApiTaskRunner;
import unnamed.AppUtils;
import unnamed.CameraFileHelper;
import unnamed.CheckStatusTask;
import unnamed.CommentResultCallback;
import unnamed.DeleteCommentCallback;
import unnamed.DomainComparator;
import unnamed.DomainFeed;
import unnamed.DomainPage;
import unnamed.FeedPage;
import unnamed.EventIds;
import unnamed.FeedShareTask;
import unnamed.FetchMediaTask;
import unnamed.FriendCircleAdapter;
import unnamed.FriendCircleHandler;
import unnamed.ImageCache;
import unnamed.ImageCompressor;
import unnamed.Logger;
import unnamed.LoadFirstPageTask;
import unnamed.LoadNextPageTask;
import unnamed.MyyuleApi;
import unnamed.NetworkChecker;
import unnamed.NoOpListener;
import unnamed.PhotoResultHandler;
import unnamed.SelectedImages;
import unnamed.SessionManager;
import unnamed.ShowPublishClickListener;
import unnamed.StatsReporter;
import unnamed.FriendCircleBackListener;
import unnamed.FriendCircleSelectImageListener;
import unnamed.SendTextLongClickListener;
import unnamed.UserSession;

public class FriendCircleActivity extends BaseActivity implements OnScrollListener, SessionManager.SessionChangeListener {

    /**
     * This exact list object is handed to the adapter in onCreate, so replacing the field later
     * through setDynamicList does not change the list the adapter was built with.
     */
    private ArrayList<DomainFeed> dynamicList = new ArrayList(); //朋友圈动态数据
    /**
     * sendComment looks up items here by position, and onScrollStateChanged compares its size with
     * pageSize to decide whether another page can be requested.
     */
    private ArrayList<DomainFeed> cachedList = new ArrayList();
    private ArrayList<DomainFeed> tempList = new ArrayList();

    private MyyuleApi dataLoader; // 服务数据获取对象
    private NetworkChecker networkHelper;
    private FriendCircleAdapter adapter;
    private LayoutInflater inflater;
    private View footerView;
    private boolean footerShown = false;

    private AppCenterManager accountInfo = null;
    private DomainFeed sourceDynamic = null;

    /**
     * pageNum starts at 1 and forms the cache key in onCreate. pageSize (10) is both the page
     * length sent to listFollowedFeeds and the fullness test for paging: with 10 cached items the
     * next page is tried, with 7 it is not.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private int startPage = 1;
    /**
     * Set to true right before LoadNextPageTask starts. While it stays true, no further
     * end-of-list scroll starts another load. It is public so code outside this class can clear
     * it.
     */
    public boolean loadingMore = false;

    /**
     * Messages posted from this class: 1 carries the cached first page (arg1 = startPage); 17
     * follows resume, session changes and returned results; 23 and 22 follow failures in
     * sendComment and praiseComment.
     */
    public Handler circleHandler = new FriendCircleHandler(this);

    // 编辑区域
    public RelativeLayout commentLayout;
    public EditText commentEdit;
    public Button commentButton;

    private String lastSourceId;

    private ImageView photoView;
    private Bitmap photoBitmap;

    private FriendCircleListView listView;
    private TextView backText;
    /**
     * Set by ImagePathCallback just before checkStatus starts CheckStatusTask, and read back
     * through getPendingQuery.
     */
    private String pendingQuery;
    private ImageView loadingView;
    private AnimationDrawable loadingAnimation;
    
    /**
     * These static accessors expose private fields to code that holds a reference to this activity
     * but is not an inner class.
     */
    public static FriendCircleListView getListView(FriendCircleActivity o) {
        return o.listView;
    }
    
    public static MyyuleApi getDataLoader(FriendCircleActivity o) {
        return o.dataLoader;
    }
    
    public static NetworkChecker getNetworkHelper(FriendCircleActivity o) {
        return o.networkHelper;
    }
    
    public static void setPageNum(FriendCircleActivity o, int i) {
        o.pageNum = i;
    }
    
    public static int getPageNum(FriendCircleActivity o) {
        return o.pageNum;
    }
    
    public static int getPageSize(FriendCircleActivity o) {
        return o.pageSize;
    }
    
    public static void setDynamicList(FriendCircleActivity o, ArrayList arraylist) {
        o.dynamicList = arraylist;
    }

    public static ArrayList getDynamicList(FriendCircleActivity o) {
        return o.dynamicList;
    }
    
    public static ArrayList getCachedList(FriendCircleActivity o) {
        return o.cachedList;
    }
    
    public static void setCachedList(FriendCircleActivity o, ArrayList arraylist) {
        o.cachedList = arraylist;
    }
    
    public static void setTempList(FriendCircleActivity o, ArrayList arraylist) {
        o.tempList = arraylist;
    }
    
    public static ArrayList<DomainFeed> getTempList(FriendCircleActivity o) {
        return o.tempList;
    }
    
    public static void setAdapter(FriendCircleActivity o, FriendCircleAdapter friendcircleadapter) {
        o.adapter = friendcircleadapter;
    }
    
    public static FriendCircleAdapter getAdapter(FriendCircleActivity o) {
        return o.adapter;
    }
    
    public static void setLastSourceId(FriendCircleActivity o, String s) {
        o.lastSourceId = s;
    }
    
    public static String getLastSourceId(FriendCircleActivity o) {
        return o.lastSourceId;
    }
    
    public static String getPendingQuery(FriendCircleActivity o) {
        return o.pendingQuery;
    }
    
    public static DomainFeed getSourceDynamic(FriendCircleActivity o) {
        return o.sourceDynamic;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fc_activity_friendcircle);
        networkHelper = new NetworkChecker(this);
        
        dataLoader = new MyyuleApi(this, new NoOpListener(this));
        // Null when the launching intent carries no "source_Dynamic" extra.
        sourceDynamic = (DomainFeed) getIntent().getSerializableExtra("source_Dynamic");
        listView = (FriendCircleListView) findViewById(R.id.friendcircle_listview);
        backText = (TextView) findViewById(R.id.friendcircle_back);
        loadingView = (ImageView) findViewById(R.id.friendcircle_loading);
        photoView = (ImageView) findViewById(R.id.friendcircle_img_content);
        inflater = LayoutInflater.from(this);
        // Inflated without a parent; it is only attached to the list by showNextPageLine.
        footerView = inflater.inflate(R.layout.friendcircle_footerview, null);

        // 编辑区域
        commentLayout = (RelativeLayout) findViewById(R.id.friendcircle_comment_rl);
        commentEdit = (EditText) findViewById(R.id.friendcircle_comment_rl_et);
        commentButton = (Button) findViewById(R.id.friendcircle_comment_rl_btn);

        // accountInfo is still null here, because it is first created in onResume, which runs
        // after onCreate.
        FeedPage domainResult = DomainComparator.loadDomains(accountInfo);
        
        if(domainResult != null) {
        	listView.updateNotification(this, domainResult.cursor, domainResult.message, domainResult.items);
        }

        // The adapter is attached before any cached or loaded page is posted to circleHandler.
        adapter = new FriendCircleAdapter(this, dynamicList, networkHelper, dataLoader, circleHandler, null);
        listView.setAdapter(adapter);

        // 先显示缓存的第一页数据
        final DomainPage domainPage = (DomainPage) AppUtils.loadObject(UserSession.getInstance().userId + "_" + pageNum, MyApplication.getInstance());
        // The key is userId + "_" + pageNum, for example "42_1" for user 42. This matches the
        // friendId_number key that loadPage saves under, so an earlier page 1 can appear before
        // the network load finishes.
        if (domainPage != null) {
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = startPage;
            msg.obj = (ArrayList) domainPage.getDynamics();
            circleHandler.sendMessage(msg);
        }

        // Starts only after the cached page has been queued, so the cached message is sent before
        // any network result can arrive.
        startInitialLoad();

        new Thread(new FetchMediaTask(this)).start();

        // Registered here and again in onRestart, and removed in onStop, so the listener is active
        // between each start and stop.
        SessionManager.getInstance().addSessionListener(this);
        listView.setOnScrollListener(this);
        listView.setBackgroundClickListener(new ShowPublishClickListener(this));
        listView.setRefreshCallback(new FriendCircleListView.RefreshCallback(this));
        backText.setOnClickListener(new FriendCircleBackListener(this));
        photoView.setOnClickListener(new FriendCircleSelectImageListener(this));
        photoView.setOnLongClickListener(new SendTextLongClickListener(this));
        StatsReporter.report(EventIds.FRIEND_CIRCLE_PAGE);
		StatsReporter.report(getApplicationContext(),
				EventIds.FRIEND_CIRCLE_ENTRY, null, null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SessionManager.getInstance().addSessionListener(this);
        listView.refreshAvatar();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Created on the first resume and kept; onCreate and onSessionChanged reuse whatever value
        // the field holds.
        if (null == accountInfo) {
            accountInfo = new AppCenterManager(MyApplication.getInstance());
        }
        final FeedPage domainResult = DomainComparator.loadDomains(accountInfo);
        if(domainResult != null) {
        	listView.updateNotification(this, domainResult.cursor, domainResult.message, domainResult.items);
        }
        circleHandler.sendEmptyMessage(17);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 20 posts message 17 whatever the requestCode, then still falls through to
        // the data handling below. Only if posting throws does it call super and return early.
        if (resultCode == 20) {
            try {
                circleHandler.sendEmptyMessage(17);
            } catch (Exception e) {
                Logger.error("com.example.friendcircle", e.getMessage(), e);
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
        }
        if (data != null) {
            switch (requestCode) {
            case 17:
                try {
                    DomainFeed newDynamic = (DomainFeed) data.getSerializableExtra("source_Dynamic");
                    if (newDynamic != null && adapter.items != null) {
                        // Index 0 puts the returned post at the top of the adapter's items.
                        adapter.items.add(0, newDynamic);
                        circleHandler.sendEmptyMessage(17);
                    }
                } catch (Exception e) {
                    Logger.error("com.example.friendcircle", e.getMessage(), e);
                }
                break;
            case 1001:
                try {
                    // Each photo branch recycles the previous bitmap before replacing it, so its
                    // pixel memory is released instead of leaking when the field is overwritten.
                    if (photoBitmap != null && !photoBitmap.isRecycled()) {
                        photoBitmap.recycle();
                    }
                    photoBitmap = BitmapFactory.decodeFile(ImageCompressor.getCameraImagePath());
                    ImageCompressor.compressBitmap(this, photoBitmap, 5, 3, 500, 300);
                    // Clears the stored path after compressing, so the same camera capture is not
                    // picked up again.
                    ImageCompressor.imagePath = null;
                } catch (Exception e) {
                    Logger.error("com.example.friendcircle", e.getMessage(), e);
                }

                break;
            case 1002:
                try {
                    if (photoBitmap != null && !photoBitmap.isRecycled()) {
                        photoBitmap.recycle();
                    }
                    String path = PhotoResultHandler.getInstance(this).getPathFromIntent(data);
                    photoBitmap = BitmapFactory.decodeFile(path);
                    ImageCompressor.compressBitmap(this, photoBitmap, 5, 3, 500, 300);
                } catch (Exception e) {
                    Logger.error("com.example.friendcircle", e.getMessage(), e);
                }
                break;

            // Without a Uri the bitmap comes from the "data" extra; otherwise the stream is fully
            // decoded and closed in finally. A read failure only shows a toast, and the cache and
            // background steps below still run.
            case 2002:
                try {
                    try {
                        if (photoBitmap != null && !photoBitmap.isRecycled()) {
                            photoBitmap.recycle();
                        }
                        Uri uri = data.getData();
                        if (uri == null) {
                            photoBitmap = (Bitmap) data.getExtras().get("data");
                        } else {
                        	ContentResolver cr = this.getContentResolver();
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            opts.inJustDecodeBounds = false;
                            InputStream in = cr.openInputStream(uri);
                            try {
                                photoBitmap = BitmapFactory.decodeStream(in, null, opts);
                            } finally {
                                if (in != null) {
                                    in.close();
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger.error("com.example.friendcircle", e.getMessage(), e);
                        showToastRes(R.string.read_photo_fail);
                    }

                    ImageCache.clear();
                    // The cache is cleared and then given PhotoResultHandler.pendingBitmap under
                    // AppConfig.photoPath, not the bitmap decoded above.
                    ImageCache.put(AppConfig.photoPath, PhotoResultHandler.pendingBitmap);

                    File tempfile = new File(AppConfig.photoPath);
                    // The list background gets its own bitmap decoded from the file, so
                    // photoBitmap can be recycled once the file exists.
                    if (tempfile.exists()) {
                        Bitmap bMap = BitmapFactory.decodeFile(AppConfig.photoPath);
                        listView.setBackgroundBitmap(bMap);
                        if (photoBitmap != null && !photoBitmap.isRecycled()) {
                            photoBitmap.recycle();
                        }
                    }

                    // FeedShareTask reports back through ImagePathCallback, which may start a
                    // status check.
                    new Thread(new FeedShareTask(this, new ImagePathCallback(this))).start();
                } catch (Exception e) {
                    Logger.error("com.example.friendcircle", e.getMessage(), e);
                }
                break;
            }
        } else {
            try {
                // With no result data, a pending upload is put at the top and then cleared, so it
                // is inserted only once. Otherwise, camera or crop requests that CropImage has not
                // handled read the picture from CameraFileHelper's file, and any other case resets
                // CropImage.handled.
                if (SelectedImages.pendingUpload != null) {
                    if (adapter.items != null) {
                        adapter.items.add(0, SelectedImages.pendingUpload);
                    }
                    circleHandler.sendEmptyMessage(17);
                    SelectedImages.pendingUpload = null;
                } else if ((requestCode == 1001 || requestCode == 2002)
                        && !CropImage.handled) {
                    // 没有返回数据时从拍照文件读取图片
                    if (photoBitmap != null && !photoBitmap.isRecycled()) {
                        photoBitmap.recycle();
                    }
                    String cameraPath = CameraFileHelper.getFilePath();
                    if (cameraPath != null) {
                        photoBitmap = BitmapFactory.decodeFile(cameraPath);
                    }
                    if (photoBitmap != null) {
                        ImageCompressor.compressBitmap(this, photoBitmap, 5, 3, 500, 300);
                    }
                } else {
                    CropImage.handled = false;
                }
            } catch (Exception e) {
                Logger.error("com.example.friendcircle", e.getMessage(), e);
            }
        }
        // Reached on every path except the early return above, which calls super itself.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes an open comment box and consumes the key, so the activity is not finished;
        // with the box hidden, back is handled by the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && commentLayout.getVisibility() == View.VISIBLE) {
            commentEdit.setText("");
            commentEdit.clearFocus();
            hideSoftInput(commentEdit);
            commentLayout.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        // SessionManager is only touched when isInstantiated reports that an instance exists.
        if(SessionManager.isInstantiated())
        	SessionManager.getInstance().removeSessionListener(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Recycles the last decoded photo after super.onDestroy.
        if (photoBitmap != null && !photoBitmap.isRecycled()) {
            photoBitmap.recycle();
        }
    }

    public class ImagePathCallback {
        /**
         * A null or empty keyword is ignored; otherwise it becomes pendingQuery and a status check
         * starts.
         */
        public void onKeywordSet(String keyword) {
            if (!TextUtils.isEmpty(keyword)) {
                FriendCircleActivity.this.pendingQuery = keyword;
                checkStatus();
            }
        }

        ImagePathCallback(FriendCircleActivity activity) {

        }
    }

    public final void checkStatus() {
        // Each call starts a new thread; nothing here prevents two checks from running at once.
        new Thread(new CheckStatusTask(this)).start();
    }

    /**
     * The key pairs friendId and number: friendId "42" with number "3" gives "42_3". The result's
     * code is "0" when a page is served from the cache and "1" when no cached page exists. A
     * successful network page is returned as the server set it.
     */
    public final ApiResult loadPage(final String friendId, final String number, String resType, boolean isRefresh) {
        String p = friendId + "_" + number;
        Logger.debug("com.example.friendcircle", "加载第" + p + "页");

        ApiResult rn = new ApiResult();

        if (networkHelper.isConnected()) {
            AppUtils.hasObject(p, MyApplication.getInstance());

            try {
                // Always asks for the current user's feed using number as the page; friendId only
                // affects the cache key.
                rn = dataLoader.listFollowedFeeds(UserSession.getInstance().userId, number, resType, pageSize);

                final DomainPage page = (DomainPage) rn.getResult();
                if (page != null) {
                    // The key is stored on the page before saving, and the save overwrites any
                    // earlier page stored under the same key.
                    page.setReservedOne(p);
                    AppUtils.saveObject(page, p, MyApplication.getInstance());
                } else {
                    final DomainPage cachedPage = (DomainPage) AppUtils.loadObject(p, MyApplication.getInstance());
                    rn.setResult(cachedPage);
                    if (cachedPage != null) {
                        rn.code = "0";
                    } else {
                        rn.code = "1";
                    }
                }
            } catch (Exception e1) {
                // If listFollowedFeeds throws, rn is still the fresh ApiResult created above, and
                // it is filled from the cache here.
                DomainPage page = (DomainPage) AppUtils.loadObject(p, MyApplication.getInstance());
                rn.setResult(page);
                if (page != null) {
                    rn.code = "0";
                } else {
                    rn.code = "1";
                }
            }
        } else {
            // When offline, the saved copy is the only source.
            DomainPage page = (DomainPage) AppUtils.loadObject(p, MyApplication.getInstance());
            rn.setResult(page);
            if (page != null) {
                rn.code = "0";
            } else {
                rn.code = "1";
            }
        }
        return rn;
    }

    /**
     * 开始执行第一次加载
     */
    final void startInitialLoad() {
        // Runs off the main thread; each call starts its own thread.
        new Thread(new LoadFirstPageTask(this)).start();
    }

    /**
     * 发送评论按钮的点击监听
     */
    public final class ReplyClickListener implements View.OnClickListener {
        /**
         * Position and commentId are fixed when the listener is created, so a listener reused
         * after the list changes still refers to its original row.
         */
        private int position;
        private String commentId;
        private FriendCircleActivity activity;

        public ReplyClickListener(int position, String commentId) {
            activity = FriendCircleActivity.this;
            this.position = position;
            this.commentId = commentId;
        }

        @Override
        public final void onClick(View view) {
            // Nothing is sent while the comment box is empty.
            if (!TextUtils.isEmpty(commentEdit.getText())) {
                activity.sendComment(this.position, this.commentId);
            }
        }
    }

    /**
     * 评论
     */
    public final void sendComment(int position, String commentId) {
        try {
            ApiTaskRunner atr = new ApiTaskRunner(this, new CommentResultCallback(this, position));
            // The position must index cachedList, not dynamicList. A blank commentId is sent as
            // "". An out-of-range position throws into the catch below and posts 23.
            atr.addComment(UserSession.getInstance().userId, cachedList.get(position).getResId(), cachedList
                    .get(position).getResType(), AppUtils.isBlank(commentId) ? "" : commentId, cachedList.get(position)
                    .getId(), commentEdit.getText().toString());
        } catch (Exception e) {
            e.getStackTrace();
            circleHandler.sendEmptyMessage(23);
        }
    }

    public final void praiseComment(int position, String commentId) {
        try {
            ApiTaskRunner atr = new ApiTaskRunner(this, new DeleteCommentCallback(this, position, commentId));
            // Calls deleteComment, with a null commentId turned into empty, for the current user.
            // DeleteCommentCallback gets the row position and the id, and a thrown exception posts
            // 22.
            atr.deleteComment(AppUtils.nullToEmpty(commentId), UserSession.getInstance().userId);
        } catch (Exception e) {
            e.getStackTrace();
            circleHandler.sendEmptyMessage(22);
        }
    }

    /**
     * 显示加载动画
     */
    public final void showLoading() {
        // The drawable is read from the view again on each call and must be an AnimationDrawable,
        // or the cast throws.
        loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
        loadingAnimation.start();
        loadingView.setVisibility(View.VISIBLE);
        listView.setState(FriendCircleListView.RefreshState.LV_LOADING);
    }

    /**
     * 隐藏加载动画
     */
    public final void hideLoading() {
        loadingView.setVisibility(View.GONE);
        loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
        loadingAnimation.stop();
        // Returns the list from LV_LOADING, set in showLoading, to LV_NORMAL.
        listView.setState(FriendCircleListView.RefreshState.LV_NORMAL);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (footerShown) {
            // All five conditions must hold: the footer is shown, the last row is visible (the
            // count includes the footer), scrolling is idle, a full page is cached, and no load is
            // running.
            if (view.getLastVisiblePosition() == (view.getCount() - 1) && scrollState == OnScrollListener.SCROLL_STATE_IDLE
                    && cachedList.size() >= pageSize && !loadingMore) {
                loadingMore = true;
                new Thread(new LoadNextPageTask(this)).start();
            }
        }
        // Any scroll that is not idle closes an open comment box and drops its text.
        if (scrollState != OnScrollListener.SCROLL_STATE_IDLE && commentLayout.getVisibility() == View.VISIBLE) {
            commentEdit.clearFocus();
            hideSoftInput(commentEdit);
            commentLayout.setVisibility(View.GONE);
            commentEdit.setText("");
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Passes every scroll position to the list view.
        listView.setFirstVisibleItem(firstVisibleItem);
    }

    /**
     * 显示加载下一页布局
     * 
     * @param listView
     */
    public final void showNextPageLine(ListView listView) {
        if (listView != null) {
            // footerShown follows the footer's attachment; a null listView leaves both the footer
            // and the flag unchanged.
            listView.addFooterView(footerView);
            footerShown = true;
        }
    }

    /**
     * 隐藏加载下一页布局
     * 
     * @param listView
     */
    public final void hideNextPageLine(ListView listView) {
        if (listView != null) {
            listView.removeFooterView(footerView);
            footerShown = false;
        }
    }

    /**
     * 显示输入法
     * 
     * @param view
     */
    public static void showSoftInput(FriendCircleActivity o, View view) {
        // The input method service is looked up from the view's context; flag 0 requests no
        // special show behaviour.
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, 0);
    }

    /**
     * 隐藏输入法
     * 
     * @param view
     */
    public static void hideSoftInput(FriendCircleActivity o, View view) {
        hideSoftInput(view);
    }

    /**
     * Hiding uses the view's window token, so the view must be attached for the keyboard to close.
     */
    private static void hideSoftInput(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Callbacks for sending a comment, praising, scrolling to a row, offset changes and opening
     * the comment input; this activity does not implement it.
     */
    public interface CircleActionListener {
        public void onCommentSend(int position, String commentId);

        public void onPraise(int position, String commentId);

        public void onScrollTo(int position);

        public void onOffsetChanged(int offset, int extra);

        public void showCommentInput();
    }

	@Override
	public final void onSessionChanged(String userInfo) {
        FeedPage domainResult = DomainComparator.loadDomains(accountInfo);
        
        if(domainResult != null) {
        	listView.updateNotification(this, domainResult.cursor, domainResult.message, domainResult.items);
        }
        circleHandler.sendEmptyMessage(17);
	}
}
