/*
 * Builds WeChat SendMessageToWX requests for a text or a webpage and sends them through one shared
 * IWXAPI. Each share first resolves the target scene: a chat session, or the timeline when the
 * installed WeChat supports it. A result of -1 from resolveScene stops the share. Webpage shares
 * may also carry a thumbnail made from a local image, which is scaled to 150x150 and recompressed
 * as JPEG until it fits about 32 KB.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.application.MyApplication;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 微信分享，朋友圈
 * 
 */
public final class WeChatShare {
    /**
     * Created once, when the class loads, from the application instance, and used by every share
     * and the timeline support check.
     */
    private static IWXAPI wxApi = WXAPIFactory.createWXAPI(
            MyApplication.getInstance() /* 上下文 */, "YOUR_WECHAT_APP_ID" /* APPID */);

    public static void shareText(Context ctx, int shareToSession,
            final String textToShare) {

        // A null or empty text returns before any scene check, so no toast is shown.
        if (textToShare == null || textToShare.length() == 0) {
            return;
        }
        // shareToSession is the shareTo code of resolveScene: 0 for a chat session, 1 for the
        // timeline.
        int scene = resolveScene(ctx, shareToSession);
        if (scene == -1) {
            return;
        }
        // 初始化一个WXTextObject对象
        WXTextObject textObj = new WXTextObject();
        textObj.text = textToShare;

        // 用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = textToShare;

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = scene;

        // 调用api接口发送数据到微信
        wxApi.sendReq(req);
    }

    /**
     * shareTo is read as in resolveScene. pd and iconUrl are local image file paths for the
     * thumbnail. The title, link and description come from string resources.
     */
    public static void shareWebpage(Context ctx, int shareTo, String pd,
            String iconUrl) {
        byte[] thumbData = null;
        String description = null;
        String title = null;
        int scene = resolveScene(ctx, shareTo);
        if (scene == -1) {
            return;
        }
        Bitmap shareImg = null;
        // The thumbnail comes from pd when pd is not blank and the file exists. Otherwise it comes
        // from iconUrl when that is not blank and exists. If neither applies, the method returns
        // and nothing is sent.
        if (AppUtils.isBlank(pd)) {
            if (!AppUtils.isBlank(iconUrl) && new File(iconUrl).exists()) {
                shareImg = BitmapFactory.decodeFile(iconUrl);
            } else {
                return;
            }
        } else {
            File temp = new File(pd);
            if (!temp.exists()) {
                if (!AppUtils.isBlank(iconUrl) && new File(iconUrl).exists()) {
                    shareImg = BitmapFactory.decodeFile(iconUrl);
                } else {
                    return;
                }
            } else {
                shareImg = BitmapFactory.decodeFile(pd);
            }
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = MyApplication.getInstance().getString(
                R.string.share_wx_link);
        WXMediaMessage msg = new WXMediaMessage(webpage);
        title = MyApplication.getInstance().getString(R.string.share_wx_yixin);
        msg.title = title;
        description = ctx.getString(R.string.share_wx_form_yixin);
        msg.description = description;
        if (shareImg != null) {
            // compressToPng recycles shareImg itself before returning.
            byte[] compressedThumb = compressToPng(shareImg, true);
            shareImg.recycle();
            if (compressedThumb != null) {
                Bitmap mini = BitmapFactory.decodeByteArray(compressedThumb, 0,
                        compressedThumb.length);
                // The scaled copy is always 150x150, whatever the source aspect ratio.
                Bitmap shareImg1 = Bitmap.createScaledBitmap(mini, 150, 150,
                        true);
                mini.recycle();
                shareImg1 = compressThumbnail(shareImg1);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The size-limited bitmap is stored as JPEG, so its JPEG quality loss
                // carries over into thumbData.
                shareImg1.compress(CompressFormat.JPEG, 100, baos);
                thumbData = baos.toByteArray();
            }
            // If the chosen file could not be decoded, shareImg is null and the message is sent
            // without a thumbnail.
            msg.thumbData = thumbData;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        // 调用api接口发送数据到微信
        wxApi.sendReq(req);

    }

    /**
     * 0 gives WXSceneSession and 1 gives WXSceneTimeline. Any other value also gives
     * WXSceneSession.
     */
    private static int resolveScene(Context ctx, int shareTo) {
        int scene = SendMessageToWX.Req.WXSceneSession;
        switch (shareTo) { // 分享到微信
        case 0:
            scene = SendMessageToWX.Req.WXSceneSession;
            break;
        case 1:
            // If the installed WeChat reports a support level below TIMELINE_SUPPORTED_VERSION, a
            // toast is shown and -1 is returned, which callers treat as cancel.
            int wxSdkVersion = wxApi.getWXAppSupportAPI();
            if (wxSdkVersion < TIMELINE_SUPPORTED_VERSION) {
                Toast.makeText(ctx,
                        ctx.getString(R.string.share_wx_no_circle),
                        Toast.LENGTH_SHORT).show();
                scene = -1;
            } else {
                scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            break;
        default:
            break;
        }
        return scene;
    }

    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    /**
     * Encodes the bitmap as PNG, which ignores the quality value, and recycles it. Callers must
     * not use the bitmap afterwards.
     */
    private static byte[] compressToPng(Bitmap bitmap, boolean maxCompression) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(CompressFormat.PNG, 100, os);
        bitmap.recycle();

        byte[] tempResult = os.toByteArray();
        try {
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tempResult;
    }

    private static Bitmap compressThumbnail(Bitmap bitmap) {
        int options = 100;
        ByteArrayOutputStream tmp = new ByteArrayOutputStream();
        // The first pass of the loop encodes again at quality 100, then 90, 80 and so on. The
        // break after decrementing to 10 makes 20 the last quality tried. Size is compared in
        // whole kilobytes, so up to 33 791 bytes still passes.
        bitmap.compress(CompressFormat.JPEG, 100, tmp);
        // 压缩到32KB以内，质量最低降到20
        while (tmp.toByteArray().length / 1024 > 32) {
            tmp.reset();
            bitmap.compress(CompressFormat.JPEG, options, tmp);
            options -= 10;
            if (options == 10) {
                break;
            }
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(tmp.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    private static String buildTransaction(final String type) {
        // With type "text", the result is "text" directly followed by the current time in
        // milliseconds. A null type gives only the milliseconds.
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }
}
