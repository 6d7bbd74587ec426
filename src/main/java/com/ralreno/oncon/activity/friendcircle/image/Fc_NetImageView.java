/*
 * Displays one network photo for the batch viewer, caching it as a file before showing it. setData
 * must be called first to record the cache path, source URL and DomainPhoto. loadImage then either
 * queues a decode of the cached file through NetImageHandler, or starts an asynchronous download
 * to that path with a NetImageLoadCallback bound to this view. The handler runs on the looper of
 * the thread that created the view and holds the single bitmap that recycle frees.
 */
package com.ralreno.oncon.activity.friendcircle.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.photoview.PhotoView;

import java.io.File;

import unnamed.DomainPhoto;
import unnamed.ImageUploader;
import unnamed.NetImageLoadCallback;

public class Fc_NetImageView extends AbsoluteLayout {
    public String imagePath;
    public PhotoView photoView;
    public DomainPhoto photo;
    private LinearLayout progressLayout;
    private String originalUrl;
    private Bitmap bitmap = null;
    private NetImageHandler handler = new NetImageHandler();

    public Fc_NetImageView(Context context) {
        super(context);

        initViews();
    }

    public Fc_NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public Fc_NetImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();
    }

    /**
     * Exposes the handler so other classes can post decode (1) or error (2) messages.
     */
    public static NetImageHandler getImageHandler(Fc_NetImageView view) {
        return view.handler;
    }

    /**
     * The context must be an Activity, because the display metrics are read from its window
     * manager.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_net_image, this);

        photoView = (PhotoView) findViewById(R.id.image);
        progressLayout = (LinearLayout) findViewById(R.id.progress);

        //取屏幕宽高
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
    }

    /**
     * imagePath and photo are public; the batch-show activity reads them to save the image and to
     * choose its title-bar action.
     */
    public final void setData(String filepath, String url,DomainPhoto p) {
        imagePath = filepath;
        originalUrl = url;
        photo=p;
    }

    public final void loadImage() {
    	
        // With a live bitmap nothing happens; a recycled one is decoded again.
        if (bitmap == null || bitmap.isRecycled()) {
            File file = new File(imagePath);
            if (file.exists() && file.length() > 0) {
            	
                handler.sendEmptyMessage(1);
            } else {
                // With no cached file and a null URL, nothing is started. Otherwise the cache
                // directory is created first so the download can write to imagePath.
                if (originalUrl != null) {
                	
                    File parentFile = file.getParentFile();
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }

                    new ImageUploader()
                    .downloadAsync(originalUrl, imagePath, new NetImageLoadCallback(this));
                }
            }
        }
    }

    /**
     * Errors while freeing are ignored, and a later loadImage decodes again.
     */
    public final void recycle() {
        try {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }
        } catch (Exception e) {
        }
    }

    public final class NetImageHandler extends Handler {

        @Override
        public final void handleMessage(Message msg) {
            // The whole switch is guarded by a Throwable catch, so a failed decode, including an
            // OutOfMemoryError, is printed rather than propagated out of the handler.
            try {
            	
                switch (msg.what) {
                    case 1:
                        if (photoView != null) {
                            if (bitmap != null && !bitmap.isRecycled()) {
                                bitmap.recycle();
                                System.gc();
                            }

                            // Decodes the file at full resolution, with no sampling.
                            bitmap = BitmapFactory.decodeFile(imagePath);
                            
                            photoView.setImageBitmap(bitmap);
                            try {
                                // Hiding the progress indicator has its own catch, so a failure
                                // there still lets invalidate run.
                                progressLayout.setVisibility(GONE);
                            } catch (Exception e) {
                            	Log.e("com.ralreno.cqyd", e.getMessage(), e);
                            }
                            photoView.invalidate();                           
                        }
                        break;

                    case 2:
                        ((BaseActivity) getContext()).showToastRes(R.string.im_imageshow_error);
                        break;

                    default:
                        break;
                }
                super.handleMessage(msg);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        
    }
}
