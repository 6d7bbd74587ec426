/*
 * Handles taps in the share popup list. The tapped label is matched, ignoring case, against the
 * share string resources. For third-party platforms it builds platform-specific Umeng content and
 * passes it to AppUtils.share. The two in-app targets open the SharePanel through the manager, and
 * the report entry sends a report request whose result comes back through ReportCallback. Labels,
 * title, image and target URL are read from the manager at tap time.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.cqyd.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.SimpleShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.List;

final class ShareItemClickListener implements
        AdapterView.OnItemClickListener {

    private ShareManager manager;
    /**
     * Must be the same list given to the adapter, so a click position maps to the label shown
     * there.
     */
    private final List items;

    ShareItemClickListener(ShareManager manager, List arrayList) {
        this.manager = manager;
        this.items = arrayList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // Closes the popup first, on every path including the early returns.
        manager.itemPopup.dismiss();
        SHARE_MEDIA platform = null;
        SimpleShareContent content = null;
        String item = (String) items.get(position);
        // Labels are tested in this order, and the first match wins.
        if (item.equalsIgnoreCase(manager.activity.getString(R.string.share_weixin))) {
            platform = SHARE_MEDIA.WEIXIN;
            content = new WeiXinShareContent();
            ((BaseShareContent) content).setTitle(manager.title);
            ((WeiXinShareContent) content).setShareImage(new UMImage(manager.activity, manager.imageUrl));
            // The WeChat text is the title only; the link travels separately as the target URL.
            content.setShareContent(manager.title);
            ((BaseShareContent) content).setTargetUrl(manager.targetUrl);
        } else if (item.equalsIgnoreCase(manager.activity.getString(R.string.share_wxcircle))) {
            platform = SHARE_MEDIA.WEIXIN_CIRCLE;
            content = new CircleShareContent();
            ((BaseShareContent) content).setTitle(manager.title);
            ((CircleShareContent) content).setShareContent(manager.title);
            ((CircleShareContent) content).setShareImage(new UMImage(manager.activity, manager.imageUrl));
            ((BaseShareContent) content).setTargetUrl(manager.targetUrl);
        }else if (item.equalsIgnoreCase(manager.activity.getString(R.string.share_sina))) {
            platform = SHARE_MEDIA.SINA;
            content = new SinaShareContent();
            ((BaseShareContent) content).setTitle(manager.title + manager.targetUrl);
            ((SinaShareContent) content).setShareImage(new UMImage(manager.activity, manager.imageUrl));
            ((SinaShareContent) content).setShareContent(manager.title +" " + manager.targetUrl + " ");
            ((BaseShareContent) content).setTargetUrl(manager.targetUrl);
        }else if (item.equalsIgnoreCase(manager.activity.getString(R.string.share_tencent))) {
            platform = SHARE_MEDIA.TENCENT;
            content = new TencentWbShareContent();
            ((BaseShareContent) content).setTitle(manager.title + manager.targetUrl);
            ((TencentWbShareContent) content).setShareImage(new UMImage(manager.activity, manager.imageUrl));
            ((TencentWbShareContent) content).setShareContent(manager.title +" " + manager.targetUrl +" ");
            ((BaseShareContent) content).setTargetUrl(manager.targetUrl);
        } else if (item.equalsIgnoreCase(manager.activity.getString(R.string.share_email))) {
            platform = SHARE_MEDIA.EMAIL;
            // Email gets the title plus a body of title, space and URL, but no image or target
            // URL.
            content = new MailShareContent();
            ((MailShareContent) content).setTitle(manager.title);
            ((MailShareContent) content).setShareContent(manager.title + " " + manager.targetUrl);
        } else if (item.equalsIgnoreCase(manager.activity.getString(R.string.share_sms))) {
            platform = SHARE_MEDIA.SMS;
            // SMS carries only the body text.
            content = new SmsShareContent();
            ((SmsShareContent) content).setShareContent(manager.title + " " + manager.targetUrl);
        } else if (item.equalsIgnoreCase(manager.activity.getString(R.string.share_facebook))) {
            // Facebook and Twitter leave content null, so AppUtils.share receives a platform with
            // no content.
            platform = SHARE_MEDIA.FACEBOOK;
        } else if (item.equalsIgnoreCase(manager.activity.getString(R.string.share_twitter))) {
            platform = SHARE_MEDIA.TWITTER;
        } else if (item.equalsIgnoreCase(manager.activity
                .getString(R.string.share_oncon))) {
            // In-app targets return early; manager.share ignores its platform and content
            // arguments anyway.
            manager.share(SharePanel.ShareTarget.SEND_FRIEND, null, null);
            return;
        } else if (item.equalsIgnoreCase(manager.activity
                .getString(R.string.share_oncon_circle))) {
            manager.share(SharePanel.ShareTarget.SEND_FRIEND_CIRCLE, null, null);
            return;
        } else if (item.equalsIgnoreCase(manager.activity
                .getString(R.string.report))) {
            // Sends the target URL with the literal "B". The answer arrives through ReportCallback
            // as handler message 1.
            new NetworkDialogTask(manager.activity, new ReportCallback(manager)).reportIllegal(
                    manager.targetUrl, "B");
            return;
        }

        // Reached by the eight platform branches. When no label matches, both platform and content
        // are null here.
        AppUtils.share(manager.activity, platform, content);
    }
}
