package com.ralreno.oncon.app.im.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.util.fastdfs.FastdfsFactory;

import java.io.File;

import unnamed.DownloadFinishListener;

/**
 * 查看一张图片（intent 的 "filepath"、"fileid"）：本地没有时按 fileid 下载后显示。
 */
public class ImageShowActivity extends BaseActivity {
    private String filePath;
    private ImageView imageView;
    private ProgressBar progress;

    /** 1：下载完成，显示图片；2：下载失败 */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progress.setVisibility(ProgressBar.GONE);
            if (msg.what == 1) {
                showImage();
            } else if (msg.what == 2) {
                showToastRes(R.string.im_imageshow_error);
            }
        }
    };

    public static Handler getHandler(ImageShowActivity activity) {
        return activity.handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filePath = getIntent().getStringExtra("filepath");
        String fileId = getIntent().getStringExtra("fileid");
        if ((filePath == null || filePath.length() == 0) && fileId != null) {
            filePath = IMDataDB.FILE_TEMP_DIC + fileId;
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        progress = new ProgressBar(this);
        root.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);

        File file = filePath == null ? null : new File(filePath);
        if (file != null && file.exists() && file.length() > 0) {
            progress.setVisibility(ProgressBar.GONE);
            showImage();
        } else if (file != null && fileId != null) {
            file.getParentFile().mkdirs();
            FastdfsFactory.create(this, FastdfsFactory.NetworkType.HTTP).download(fileId, filePath,
                    new DownloadFinishListener(this));
        } else {
            progress.setVisibility(ProgressBar.GONE);
            showToastRes(R.string.im_imageshow_pic_not_exist);
        }
    }

    private void showImage() {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            showToastRes(R.string.im_imageshow_not_surpport);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }
}
