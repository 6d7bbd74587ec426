/*
 * Shared share-feature state kept in one static instance, whose activity is replaced on every
 * getInstance call. init must run before showItemPopup or share, because it sets the anchor view,
 * the SharePanel and the popup list. It also filters the configured share items by WeChat
 * availability and the report setting. The popup's listener then routes taps back through share,
 * and report results return through handler.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;

import com.ralreno.cqyd.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.SimpleShareContent;

import java.util.ArrayList;
import java.util.List;

public final class ShareManager {
    public static ShareManager instance;

    /**
     * A ReportResultHandler built in the constructor; ReportCallback posts report results to it.
     */
    @SuppressLint("HandlerLeak")
    protected Handler handler;

    /** 弹出分享面板所依附的视图 取决于使用位置 */
    private View contextView;
    /** 分享面板 */
    private SharePanel sharePanel;
    /** 分享微信的api */
    private IWXAPI wxApi;
    /** 标题 */
    String title;
    /** 图片url */
    String imageUrl;
    /** 分享目标地址 */
    String targetUrl;
    /**
     * 默认显示举报
     */
    public boolean showReport;
    /**
     * Listeners read this at tap time, so they use whichever activity called getInstance last.
     */
    Activity activity;

    private ShareManager(Activity activity) {
        super();
        this.activity = activity;
        this.handler = new ReportResultHandler(this);
        // Report entry is shown by default until init overrides it.
        this.showReport = true;
    }

    /**
     * Lazy singleton. The activity is replaced by the argument of every call.
     */
    public static ShareManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new ShareManager(activity);
        }
        instance.activity = activity;
        return instance;
    }

    /**
     * 初始化ShareSDK
     */
    public final void init(View contextView, String pubAccount, String title,
                           String brief, String targetUrl, String author,
                           String detailUrl, String imageUrl, boolean showReport, int launchType) {
        this.contextView = contextView;
        this.title=title;
        this.imageUrl=imageUrl;
        // The field takes detailUrl; the targetUrl argument reaches only sharePanel.setShareInfo.
        this.targetUrl=detailUrl;
        this.showReport = showReport;

        Context appContext = activity.getApplicationContext();
        AppUtils.initSocialShare(appContext);

        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
        sharePanel = new SharePanel(activity);
        itemPopup = new ItemPopup(activity);
        // Each init builds a fresh panel and popup, replacing earlier ones.
        this.sharePanel.setShareInfo(pubAccount, title, brief, targetUrl, author, detailUrl, imageUrl, launchType );
        // 加载分享项目名
        String[] array = activity.getResources().getStringArray(
                R.array.share_item_name);
        // 加载分享项目图标
        TypedArray typedArray = activity.getResources().obtainTypedArray(
                R.array.share_item_icon);
        // Icon ids are copied per index, with 0 for an entry without a resource, before the
        // TypedArray is recycled.
        int len = typedArray.length();
        int[] icons = new int[len];
        for (int i = 0; i < len; i++) {
            icons[i] = typedArray.getResourceId(i, 0);
        }

        typedArray.recycle();

        // 设置分享项目
        List<String> names = new ArrayList<String>();
        List<Integer> iconids = new ArrayList<Integer>();

        // 检测是否安装微信
        boolean weixinInstalled = wxApi.isWXAppInstalled();
        // Assumes the report item is the array's last entry. With 10 names and showReport false,
        // only indices 0 to 8 are used.
        int end = this.showReport ? array.length : (array.length - 1);
        for (int i = 0; i < end; i++) {
            // Both WeChat entries are dropped when WeChat isn't installed. names and iconids are
            // added together, so they stay parallel.
            if (! weixinInstalled
                    && (activity.getString(R.string.share_weixin).equals(array[i])
                    || activity.getString(R.string.share_wxcircle).equals(array[i]))) {
                continue;
            }
            names.add(array[i]);
            iconids.add(icons[i]);
        }

        ShareItemAdapter adapter = new ShareItemAdapter(activity, names,
                iconids);
        itemPopup.getListView().setAdapter(adapter);
        // Gets the same filtered names list as the adapter, so positions line up.
        itemPopup.getListView().setOnItemClickListener(new ShareItemClickListener(this, names));
    }

    /**
     * 显示分享面板
     *
     */
    public final void showItemPopup() {
        // Does nothing before init or while the popup is already showing.
        if (itemPopup != null && !itemPopup.isShowing()) {
            itemPopup.showAtLocation(contextView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 弹出分享面板浮层
     */
    ItemPopup itemPopup;

    /**
     * 显示分享面板
     *
     * @param target
     */
    void share(SharePanel.ShareTarget target, final SHARE_MEDIA platform,
               final SimpleShareContent content) {
        // The platform and content arguments are not forwarded; the panel is reset with nulls and
        // shown at the bottom.
        sharePanel.setShareTarget(target);
        sharePanel.setPlatform((SHARE_MEDIA)null);
        sharePanel.setShareContent((SimpleShareContent) null);
        sharePanel.showAtLocation(contextView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
