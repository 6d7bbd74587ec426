/*
 * Shows one user's feed as a list of date-grouped entries, and lets that user's header background
 * be replaced with a photo. The user is picked by a mobile string from the intent. The list is
 * first filled from a page saved on the device, then refreshed by a first-page load on a worker
 * thread. requestPage fetches a page through the API when the network is up and saves every
 * non-null result under the key mobile_page_domain. It falls back to the saved copy on a null
 * result, an exception or no connection. Worker tasks, the handler and listeners read and replace
 * this activity's fields through the static accessors at the end. Photo results are decoded into
 * the one photo bitmap, which is recycled before each replacement and in onDestroy.
 */
package com.ralreno.oncon.activity.friendcircle;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ralreno.core.util.corpimage.CropImage;
import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.TitleView;
import com.umeng.common.Log;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.CameraFileHelper;
import unnamed.DomainHandler;
import unnamed.DomainListAdapter;
import unnamed.DomainPage;
import unnamed.ImageCache;
import unnamed.ImageCompressor;
import unnamed.LoadDomainFirstPageTask;
import unnamed.LoadMediaTask;
import unnamed.LoadMoreTask;
import unnamed.MyDomainFetchRunnable;
import unnamed.MyDomainLoadRunnable;
import unnamed.MyDomainOwnerClickListener;
import unnamed.MyDomainBackListener;
import unnamed.MyDomainCloseListener;
import unnamed.MyDomainPlaceholderListener;
import unnamed.MyyuleApi;
import unnamed.ApiResult;
import unnamed.NetworkChecker;
import unnamed.PhotoResultHandler;
import unnamed.DateGroup;

/**
 * Acts as its own scroll listener: scroll-state changes can start loading more pages, and each
 * scroll passes the first visible index to the list view.
 */
public class UI_MyDomainActivity extends BaseActivity implements AbsListView.OnScrollListener {

    private TitleView titleView;

    private DomianListView listView;
    private MyyuleApi dataService;
    private NetworkChecker networkState;
    private DomainListAdapter adapter;

    /**
     * Page number used in the cache key read in onCreate; worker code changes it through
     * setPageIndex.
     */
    private int pageIndex = 1;
    /**
     * Sent as the page size to listMyFeeds and also used as the load-more threshold in
     * onScrollStateChanged.
     */
    private int pageSize = 30;//每一页请求的条目数
    /**
     * Passed as msg.arg1 with the cached page posted from onCreate.
     */
    private int getDataMethod = 1;

    private String domainOwner;
    private String domainMobile;


    /**
     * List handed to the adapter in onCreate; setDynamicList later replaces only this field.
     */
    private ArrayList<DateGroup> dynamicData = new ArrayList<DateGroup>();
    /**
     * Groups counted in onScrollStateChanged to decide whether another page may exist.
     */
    private ArrayList<DateGroup> groupsData = new ArrayList<DateGroup>();
    private ArrayList<DateGroup> list = new ArrayList<DateGroup>();

    private LayoutInflater inflater;

    private View footerView;


    /**
     * Only bitmap this activity holds for photo results; each case recycles the previous one
     * before decoding a new one.
     */
    private Bitmap photo;

    /**
     * Public so worker tasks can post their results back to the main thread.
     */
    public Handler domainHandler = new DomainHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fc_activity_friendcircle_domain);
        networkState = new NetworkChecker(UI_MyDomainActivity.this);
        dataService = new MyyuleApi(this, new MyDomainPlaceholderListener(this));

        listView = (DomianListView) findViewById(R.id.domian_listview);
        titleView = (TitleView) findViewById(R.id.title);

        inflater = LayoutInflater.from(this);
        footerView = inflater.inflate(R.layout.friendcircle_footerview, null);
        // Extras may be absent, so domainMobile can still be null here; nullToEmpty then runs
        // before the value reaches initHeader or the cache key.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            domainMobile = bundle.getString("domain_mobile");
        }
        domainMobile = AppUtils.nullToEmpty(domainMobile);
        listView.initHeader(this, domainMobile);

        adapter = new DomainListAdapter(this, dynamicData);
        listView.setAdapter(adapter);
        // Cached page lookup uses the same key format as requestPage, e.g. mobile "m" and page 1
        // give "m_1_domain"; it is skipped for a blank mobile.
        if (!AppUtils.isBlank(domainMobile)) {
            DomainPage domainData = (DomainPage) AppUtils.loadObject(domainMobile + "_" + pageIndex + "_domain", MyApplication.getInstance());
            if (domainData != null) {
                // Message sent from the main thread, so the handler runs it only after onCreate
                // returns and the views are wired.
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = getDataMethod;
                msg.obj = domainData.getGroups();
                domainHandler.sendMessage(msg);
            }
        }
        // The network refresh starts even when a cached page was just posted, so saved data shows
        // first and fresh data follows.
        refreshDomain();

        new Thread(new LoadMediaTask(this)).start();
        listView.setOnScrollListener(this);
        listView.setHeaderBackgroundClickListener(new MyDomainOwnerClickListener(this));
        listView.setRefreshCallback(new DomianListView.ActivityRefreshCallback(this));
        titleView.setCloseListener(new MyDomainCloseListener(this));
        titleView.setLeftClickListener(new MyDomainBackListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Header avatar is set again each time the activity comes back from the stopped state.
        listView.setAvatar(domainMobile);
    }

    /**
     * 背景图片地址
     */
    private String uploadedImageUrl;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results that carry an intent are dispatched by request code; results with no intent fall
        // to the else branch below.
        if (intent != null) {
            switch (requestCode) {
                // Camera result: decodes the image at ImageCompressor's camera path, compresses
                // it, and then clears ImageCompressor.imagePath.
                case 1001:
                    try {
                        if (photo != null && !photo.isRecycled()) {
                            photo.recycle();
                        }
                        photo = BitmapFactory.decodeFile(ImageCompressor.getCameraImagePath());
                        ImageCompressor.compressBitmap(this, photo, 5, 3, 500, 300);
                        ImageCompressor.imagePath = null;
                    } catch (Exception e) {
                        Log.e("com.ralreno.cqyd", e.getMessage(), e);
                    }
                    break;
                // Gallery result: PhotoResultHandler turns the intent into a file path before
                // decoding.
                case 1002:
                    try {
                        if (photo != null && !photo.isRecycled()) {
                            photo.recycle();
                        }
                        String path = PhotoResultHandler.getInstance(this).getPathFromIntent(intent);
                        photo = BitmapFactory.decodeFile(path);
                        ImageCompressor.compressBitmap(this, photo, 5, 3, 500, 300);
                    } catch (Exception e) {
                        Log.e("com.ralreno.cqyd", e.getMessage(), e);
                    }
                    break;
                // Cropped result: the bitmap comes from the data Uri when present; otherwise it
                // comes from the "data" extra.
                case 2002:
                    try {
                        if (photo != null && !photo.isRecycled()) {
                            photo.recycle();
                        }
                        Uri uri = intent.getData();
                        if (uri == null) {
                            photo = (Bitmap) intent.getExtras().get("data");
                        } else {
                            ContentResolver resolver = getContentResolver();
                            BitmapFactory.Options option = new BitmapFactory.Options();
                            // Decodes the full image, not just its bounds.
                            option.inJustDecodeBounds = false;
                            InputStream in = resolver.openInputStream(uri);
                            // Stream is closed in finally, so it is also closed when decoding
                            // throws.
                            try {
                                photo = BitmapFactory.decodeStream(in, null, option);
                            } finally {
                                if (in != null) {
                                    in.close();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // After a failed read the toast is shown, and the case is left without
                        // reaching the caching step below.
                        try {
                            Log.e("com.ralreno.cqyd", e.getMessage(), e);
                            showToastRes(R.string.read_photo_fail);
                        } catch (Exception e2) {
                            Log.e("com.ralreno.cqyd", e2.getMessage(), e2);
                            break;
                        }
                        break;
                    }
                    // Reached only after a successful read; the cache is cleared and the new photo
                    // stored under the temporary photo path.
                    try {
                        ImageCache.clear();
                        ImageCache.put(AppConfig.tempPhotoPath, photo);

                        // Header is decoded again from the file when it exists, and the in-memory
                        // photo is then recycled.
                        if (new File(AppConfig.tempPhotoPath).exists()) {
                            listView.setHeaderBitmap(BitmapFactory.decodeFile(AppConfig.tempPhotoPath));
                            if (photo != null && !photo.isRecycled()) {
                                photo.recycle();
                            }
                        }

                        // Fetch runs on a worker thread and reports the uploaded image URL through
                        // this callback.
                        ImageUrlCallback imageUrlCallback = new ImageUrlCallback(this);
                        new Thread(new MyDomainFetchRunnable(this, imageUrlCallback)).start();
                    } catch (Exception e) {
                        Log.e("com.ralreno.cqyd", e.getMessage(), e);
                    }
                    break;
                default:
                    break;
            }
        } else {//在Action中回传的,或者不处理的就会到这
            try {
                // A RESULT_OK result with no intent is treated as a camera photo written to
                // CameraFileHelper's file path.
                if (resultCode == RESULT_OK && !CropImage.needCrop) {//如果不需要剪切图片，就用原来手机拍完以后返回的数据处理图片
                    if (photo != null && !photo.isRecycled()) {
                        photo.recycle();
                    }
                    photo = BitmapFactory.decodeFile(CameraFileHelper.getFilePath());
                    ImageCompressor.compressBitmap(this, photo, 5, 3, 500, 300);
                } else {//否则执行剪切任务，重置
                    CropImage.needCrop = false;
                }
            } catch (Exception e) {
                Log.e("com.ralreno.cqyd", e.getMessage(), e);
            }
        }
        // Superclass handling runs after every branch, including after caught exceptions.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    public static class ImageUrlCallback {
        /**
         * Holds the activity so the worker thread can store the URL on it.
         */
        final UI_MyDomainActivity activity;

        ImageUrlCallback(UI_MyDomainActivity activity) {
            this.activity = activity;
        }

        public void onImageUrl(String imageUrl) {
            // A null or empty URL is ignored, so a failed upload leaves the background unchanged.
            if (!TextUtils.isEmpty(imageUrl)) {
                activity.uploadedImageUrl = imageUrl;
                activity.refreshBackground();
            }
        }
    }

    /**
     * 修改完背景图片要刷新背景和头像
     */
    public final void refreshBackground() {
        // Reload runs on its own thread, so it may be started from the worker thread that
        // delivered the URL.
        Thread thread = new Thread(new MyDomainLoadRunnable(this));
        thread.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (photo != null && !photo.isRecycled()) {
            photo.recycle();
        }
    }


    /**
     * 请求一页数据并缓存，请求失败或无网络时读取缓存
     */
    public final ApiResult requestPage(String userId, String page, String mode, boolean ignoreCache) {
        // Cache key, e.g. mobile "m" and page "2" give "m_2_domain"; requestPage and onCreate read
        // and write the same entry.
        String key = domainMobile + "_" + page + "_domain";
        ApiResult ar = new ApiResult();
        if (networkState.isConnected()) {
            AppUtils.hasObject(key, MyApplication.getInstance());
            try {
                // pageSize is sent as the number of entries to return.
                ar = dataService.listMyFeeds(userId, page, mode, pageSize);
                DomainPage data = (DomainPage) ar.getResult();
                // A non-null page is tagged with its key and saved, overwriting the older copy.
                if (data != null) {
                    data.setReservedOne(key);
                    AppUtils.saveObject(data, key, MyApplication.getInstance());
                } else {
                    data = (DomainPage) AppUtils.loadObject(key, MyApplication.getInstance());
                    ar.setResult(data);
                    if (data != null) {
                        ar.code = "0";
                    } else {
                        ar.code = "1";
                    }
                }
            } catch (Exception e) {
                DomainPage data = (DomainPage) AppUtils.loadObject(key, MyApplication.getInstance());
                ar.setResult(data);
                if (data != null) {
                    ar.code = "0";
                } else {
                    ar.code = "1";
                }
            }
        } else {
            DomainPage data = (DomainPage) AppUtils.loadObject(key, MyApplication.getInstance());
            ar.setResult(data);
            if (data != null) {
                ar.code = "0";
            } else {
                ar.code = "1";
            }
        }
        return ar;
    }

    /**
     * 加载第一页显示
     */
    final void refreshDomain() {
        // First page loads on a worker thread so the network call is off the main thread.
        new Thread(new LoadDomainFirstPageTask(this)).start();
    }


    /**
     * 显示加载视图
     */
    public final void showLoading() {
        //旋转动画
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.loading_sync_msg);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);

        // The list view switches to its loading state.
        listView.setState(DomianListView.RefreshState.LV_LOADING);
    }

    /**
     * 显示正常视图
     */
    public final void showNormal() {
        listView.setState(DomianListView.RefreshState.LV_NORMAL);
    }

    /**
     * True only between addFooter and removeFooter; load-more is allowed only while it is set.
     */
    private boolean footerStatus = false;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Load-more needs the footer shown, the last row visible (getCount includes header and
        // footer rows) and the scroll settled at idle.
        if (footerStatus && view.getLastVisiblePosition() == view.getCount() - 1) {
            if (scrollState == SCROLL_STATE_IDLE) {

                // Items are summed across all loaded groups, skipping null groups or item lists,
                // e.g. groups of 12, 10 and 8 give 30.
                int itemsCount = 0;
                for (int i = 0; i < groupsData.size(); i++) {
                    DateGroup g = groupsData.get(i);
                    if (g != null && g.getItems() != null) {
                        itemsCount += g.getItems().size();
                    }
                }

                // With pageSize 30, a total of 30 starts LoadMoreTask and 29 does not, so a short
                // last page stops further loads.
                if (itemsCount >= pageSize) {
                    new Thread(new LoadMoreTask(this)).start();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Passes the first visible position to the list view on each scroll callback.
        listView.setFirstVisibleItem(firstVisibleItem);
    }

    public final void addFooter(ListView listView) {
        if (listView != null) {
            // The same footer view, inflated once in onCreate, is added and removed; a null list
            // leaves footerStatus unchanged.
            listView.addFooterView(footerView);
            footerStatus = true;
        }
    }

    public final void removeFooter(ListView listView) {
        if (listView != null) {
            listView.removeFooterView(footerView);
            footerStatus = false;
        }
    }

    /**
     * @return the listView
     */
    public static DomianListView getListView(UI_MyDomainActivity activity) {
        return activity.listView;
    }

    /**
     * @return the dataService
     */
    public static MyyuleApi getDataService(UI_MyDomainActivity activity) {
        return activity.dataService;
    }

    /**
     * @return the networkState
     */
    public static NetworkChecker getNetworkState(UI_MyDomainActivity activity) {
        return activity.networkState;
    }

    /**
     * @param activity
     * @param pageIndex the pageIndex to set
     */
    public static void setPageIndex(UI_MyDomainActivity activity, int pageIndex) {
        activity.pageIndex = pageIndex;
    }

    /**
     * @return the pageIndex
     */
    public static int getPageIndex(UI_MyDomainActivity activity) {
        return activity.pageIndex;
    }

    /**
     * @return the pageSize
     */
    public static int getPageSize(UI_MyDomainActivity activity) {
        return activity.pageSize;
    }

    /**
     * @param activity
     * @param dynamicData the dynamicData to set
     */
    public static void setDynamicList(UI_MyDomainActivity activity, ArrayList dynamicData) {
        activity.dynamicData = dynamicData;
    }

    /**
     * @return the dynamicData
     */
    public static ArrayList getDynamicList(UI_MyDomainActivity activity) {
        return activity.dynamicData;
    }

    /**
     * @param activity
     * @param groupsData the groupsData to set
     */
    public static void setLoadedItems(UI_MyDomainActivity activity, ArrayList groupsData) {
        activity.groupsData = groupsData;
    }

    /**
     * @return the groupsData
     */
    public static ArrayList getLoadedItems(UI_MyDomainActivity activity) {
        return activity.groupsData;
    }

    /**
     * @param activity
     * @param list the list to set
     */
    public static void setLikedItems(UI_MyDomainActivity activity, ArrayList list) {
        activity.list = list;
    }

    /**
     * @return the list
     */
    public static ArrayList getLikedItems(UI_MyDomainActivity activity) {
        return activity.list;
    }


    /**
     * @param adapter the adapter to set
     */
    public static void setAdapter(UI_MyDomainActivity activity, DomainListAdapter adapter) {
        activity.adapter = adapter;
    }

    /**
     * @return the adapter
     */
    public static DomainListAdapter getAdapter(UI_MyDomainActivity activity) {
        return activity.adapter;
    }


    /**
     * @param activity
     * @param domainOwner the domainOwner to set
     */
    public static void setDomainOwner(UI_MyDomainActivity activity, String domainOwner) {
        activity.domainOwner = domainOwner;
    }

    /**
     * @return the domainOwner
     */
    public static String getDomainOwner(UI_MyDomainActivity activity) {
        return activity.domainOwner;
    }

    /**
     * @return the mImageUrl
     */
    public static String getUploadedImageUrl(UI_MyDomainActivity activity) {
        return activity.uploadedImageUrl;
    }

    /**
     * @return the domainMobile
     */
    public static String getDomainMobile(UI_MyDomainActivity activity) {
        return activity.domainMobile;
    }
}
