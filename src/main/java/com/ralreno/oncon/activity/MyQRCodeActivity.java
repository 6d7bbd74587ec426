/*
 * Shows the current user's QR code card, built from an avatar loaded from a cached file, a
 * nickname from NicknameDao and a QR image encoded on the device. onCreate shows a progress
 * indicator and starts QrCodeFetchRunnable on a new thread. QRCodeHandler hides the indicator on
 * message 1 or 2, filling the district text on success or toasting an error on failure. The QR
 * content is ActivityRoutes.qrcodePrefix followed by CipherUtil.encrypt of "username,nickname"
 * with ActivityRoutes.qrcodeKey, so loadNickname has to run before encoding. The right title
 * button opens a menu whose two items save the QR image or open scanning.
 */
package com.ralreno.oncon.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.ralreno.cqyd.R;
import com.ralreno.oncon.widget.RoundAngleImageView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import unnamed.ApiResult;
import unnamed.AppUtils;
import unnamed.CipherUtil;
import unnamed.ConfirmPopupWindow;
import unnamed.ContactManager;
import unnamed.ImageCache;
import unnamed.NicknameDao;
import unnamed.QrCodeFetchRunnable;
import unnamed.QrImageSaver;
import unnamed.SaveQrClickListener;
import unnamed.ScanQrClickListener;
import unnamed.ActivityRoutes;
import unnamed.UserInfo;
import unnamed.UserSession;

public class MyQRCodeActivity extends BaseActivity {
    private NicknameDao store;
    //头像
    private RoundAngleImageView headPicView;
    //二维码图片
    private ImageView qrCodeView;
    //用户名
    private TextView nicknameView;
    //手机号
    private TextView telView;
    //压缩头像图
    private Bitmap headBitmap;
    //二维码图
    private Bitmap qrBitmap;
    //选项菜单
    private ConfirmPopupWindow menuDialog;

    //获取二维码图
    public static Bitmap getQrBitmap(MyQRCodeActivity myQRCodeActivity) {
        // These static accessors let listener classes built with this activity reach the QR bitmap
        // and the option menu.
        return myQRCodeActivity.qrBitmap;
    }

    //获取选项菜单
    public static ConfirmPopupWindow getMenuDialog(MyQRCodeActivity myQRCodeActivity) {
        return myQRCodeActivity.menuDialog;
    }
    //声明消息处理
    private QRCodeHandler handler = new QRCodeHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qrcode);
        //昵称数据库实例化
        store = new NicknameDao(UserSession.getInstance().userId);
        //初始化视图
        qrCodeView = (ImageView) findViewById(R.id.qrcode_img);
        headPicView = (RoundAngleImageView) findViewById(R.id.qrcode_headpic);
        nicknameView = (TextView)findViewById(R.id.qrcode_nickname_v);
        telView = (TextView) findViewById(R.id.qrcode_tel_v);
        //加载头像
        loadHeadPic();
        showProgress(R.string.wait, false);

        //后台获取二维码数据
        new Thread(new QrCodeFetchRunnable(this)).start();

        //加载昵称
        loadNickname();

        //在本地生成二维码
        QrImageSaver fh = new QrImageSaver();
        // The plaintext is taken from nicknameView as loadNickname left it: with an empty
        // nickname, user "u1" gives "u1," before encryption. The image is 200 by 200 pixels.
        qrBitmap = fh.encode(
                ActivityRoutes.qrcodePrefix + CipherUtil.encrypt(UserSession.getInstance().username + ","
                        + nicknameView.getText().toString(), ActivityRoutes.qrcodeKey),
                BarcodeFormat.QR_CODE, 200, 200);

        // set bitmap
        qrCodeView.setImageBitmap(qrBitmap);

        //生成下拉选项
        menuDialog = new ConfirmPopupWindow(this);
        // The same QrImageSaver that produced the bitmap is handed to the save listener.
        menuDialog.addItem(R.string.save_qrcode ,
                new SaveQrClickListener(this, fh));
        menuDialog.addItem(R.string.open_camera ,
                new ScanQrClickListener(this));
    }

    /**
     * 根据用户名获取昵称并显示
     */
    @SuppressLint("SimpleDateFormat")
    private void loadNickname() {
        // A null username is passed through AppUtils.nullToEmpty before the lookup.
        String[] nicknames = store.loadNickname(AppUtils.nullToEmpty(UserSession.getInstance().username));
        try {
            // The second element decides whether anything is shown: when it is blank the view is
            // cleared, otherwise the first element is shown. A null or too-short array throws
            // inside the try and is only logged, leaving the view unchanged.
            if (AppUtils.isBlank(nicknames[1])) {
                nicknameView.setText("");
            } else {
                nicknameView.setText(nicknames[0]);
            }
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        }
    }

    private void loadHeadPic() {
        //获得缓存头像地址
        File pic = ContactManager.getHeadFile(UserSession.getInstance().userId, ".png");
        // A missing file or a null bitmap both show the default drawable; an IOException from
        // loading is only logged and leaves the avatar view untouched.
        if (pic.exists()) {
            try {
                ImageCache.getInstance();
                //加载头像图片
                headBitmap = ImageCache.loadBitmap(pic.getAbsolutePath());
                if (headBitmap == null) {
                    //加载失败显示默认头像
                    headPicView.setImageResource(R.drawable.qmen);
                } else {
                    headPicView.setImageBitmap(headBitmap);
                }
            } catch (IOException e) {
                Log.e("com.ralreno.cqyd",e.getMessage(),e);
            }
        } else {
            //没有头像文件时显示默认头像
            headPicView.setImageResource(R.drawable.qmen);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_title_TV_left:
                //后退
                this.finish();
                break;
            case R.id.common_title_TV_right:
                //提出选项
                menuDialog.showAtLocation(this.findViewById(R.id.topLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }


    /**获取消息处理的Handler*/
    public static QRCodeHandler getHandler(MyQRCodeActivity myQRCodeActivity) {
        return myQRCodeActivity.handler;
    }

    /**
     * 消息处理的Handler
     */
    public final static class QRCodeHandler extends Handler {

        private WeakReference<MyQRCodeActivity> activityRef;

        QRCodeHandler(MyQRCodeActivity reference) {
            activityRef = new WeakReference<MyQRCodeActivity>(reference);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyQRCodeActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // msg.obj is cast to ApiResult before the switch, so every message sent here must
            // carry one, whatever its what value.
            ApiResult result = (ApiResult) msg.obj;
            // Only 1 and 2 are handled; any other what value leaves the progress indicator
            // showing.
            switch (msg.what) {
                case 1://ok
                    activity.hideProgress();
                    // On success the result payload must be a UserInfo or the cast throws.
                    UserInfo info = (UserInfo) result.getResult();
                    // telView gets the district's name, but only when the user has a district.
                    if (!TextUtils.isEmpty(info.district)) {
                        activity.telView.setText(info.districtZhCn);
                    }
                    break;
                case 2://failed
                    activity.hideProgress();
                    // When the failed result has no message, a generic server-no-response string
                    // is shown instead.
                    if (TextUtils.isEmpty(result.message)) {
                        activity.showToast(activity.getResources().getString(R.string.enter_error_servernoresponse));
                    } else {
                        activity.showToast(result.message);
                    }
                    break;
            }
        }
    }
}
