package com.ralreno.oncon.app.im.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.application.MyApplication;

import java.io.File;
import java.util.ArrayList;

import unnamed.SessionManager;
import unnamed.ViewPagerAdapter2;

/**
 * 浏览会话中的全部图片（intent 的 "onconId"），从 "msgId" 那张开始，左右滑动切换。
 * 原图不在本地时先显示缩略图并下载原图。
 */
public class ImageBatchShowActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String onconId = getIntent().getStringExtra("onconId");
        String msgId = getIntent().getStringExtra("msgId");
        ArrayList<SIXmppMessage> images = SessionManager.getInstance().getImageMessages(onconId);
        if (images == null) {
            images = new ArrayList<SIXmppMessage>();
        }
        ArrayList<View> pages = new ArrayList<View>();
        int current = 0;
        for (int i = 0; i < images.size(); i++) {
            SIXmppMessage message = images.get(i);
            if (message.id != null && message.id.equals(msgId)) {
                current = i;
            }
            ImageView page = new ImageView(this);
            page.setBackgroundColor(Color.BLACK);
            page.setScaleType(ImageView.ScaleType.FIT_CENTER);
            show(page, message);
            pages.add(page);
        }
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new ViewPagerAdapter2(pages));
        pager.setCurrentItem(current);
        setContentView(pager);
    }

    private void show(final ImageView page, final SIXmppMessage message) {
        if (exists(message.imagePath)) {
            page.setImageBitmap(decode(message.imagePath));
            return;
        }
        if (exists(message.thumbnailPath)) {
            page.setImageBitmap(decode(message.thumbnailPath));
        }
        message.downloadFile(MyApplication.getInstance(), SIXmppMessage.DownloadType.TYPE_IMAGE,
                new SIXmppMessage.OnDownloadFileFinishListener() {
                    @Override
                    public void onDownloadFinish(SIXmppMessage msg, final boolean success) {
                        page.post(new Runnable() {
                            @Override
                            public void run() {
                                if (success && exists(message.imagePath)) {
                                    page.setImageBitmap(decode(message.imagePath));
                                }
                            }
                        });
                    }
                });
    }

    private static boolean exists(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    /** 按屏幕大小缩小解码，避免大图占用过多内存。 */
    private Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int max = Math.max(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        int sample = 1;
        while (max > 0 && Math.max(options.outWidth, options.outHeight) / sample > max * 2) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
