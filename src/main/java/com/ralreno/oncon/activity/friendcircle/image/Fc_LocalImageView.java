/*
 * Renders one local image for picking or previewing, with a selection toggle, an edit button and
 * an "original image" toggle. bind attaches the view to an ImageItem, syncs its selected flag with
 * the shared SelectedImages map, and registers click listeners that each receive this view.
 * Display changes go through numbered messages to LocalImageHandler, which does all bitmap
 * decoding and widget updates on the looper of the thread that created the view. The handler is
 * also exposed through getHandler. The bitmap field is shared by loadImage, recycle and the
 * handler, so after recycle the next loadImage decodes the file again.
 */
package com.ralreno.oncon.activity.friendcircle.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.photoview.PhotoView;

import java.io.File;
import java.util.List;

import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.ImageItem;
import unnamed.LocalImageDrawListener;
import unnamed.LocalImageMarkListener;
import unnamed.LocalImageSelectListener;
import unnamed.SelectedImages;

public class Fc_LocalImageView extends AbsoluteLayout {

    public PhotoView photoView;
    public LinearLayout progressLayout;
    public ImageItem currentItem;

    private int screenWidth;
    private int screenHeight;

    private String imagePath;
    private String tempPath;
    private Bitmap bitmap = null;
    private boolean selected = false;
    private String showMode;


    private ImageCallback listener = null;
    private Fc_PicPreviewOrSelectActivity.SelectListener selectListener = null;

    private LocalImageHandler handler = new LocalImageHandler();

    private RelativeLayout selectLayout;
    private ImageView selectImage;

    private TextView originalText;

    private TextView editText;

    private ImageView originalImage;


    public Fc_LocalImageView(Context context) {
        super(context);

        initViews();
    }

    public Fc_LocalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public Fc_LocalImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();
    }

    /**
     * These static accessors give outside classes the view's callback, select listener and message
     * handler.
     */
    public static ImageCallback getListener(Fc_LocalImageView view) {
        return view.listener;
    }

    public static Fc_PicPreviewOrSelectActivity.SelectListener getSelectListener(Fc_LocalImageView view) {
        return view.selectListener;
    }

    public static LocalImageHandler getHandler(Fc_LocalImageView view) {
        return view.handler;
    }

    public final void setListener(ImageCallback listener) {
        this.listener = listener;
    }

    public final void setSelectListener(Fc_PicPreviewOrSelectActivity.SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * The context must be an Activity, because the screen size is read from its window manager.
     * The edit button is made visible for every instance.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.fc_widget_net_image, this);

        photoView = (PhotoView) findViewById(R.id.image);

        progressLayout = (LinearLayout) findViewById(R.id.progress);

        selectImage = (ImageView)findViewById(R.id.isselected);
        selectLayout = (RelativeLayout)findViewById(R.id.select_image_rl);

        editText = (TextView) findViewById(R.id.edit_tv);
        editText.setVisibility(VISIBLE);

        originalText = (TextView) findViewById(R.id.original_tv);
        originalImage = (ImageView) findViewById(R.id.original_image);

        //取屏幕宽高
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * index must be valid for imageItems. Each bind also resets tempPath to null.
     */
    public final void bind(List<ImageItem> imageItems, int index, int maxNum, String showModeOnly) {
        currentItem = imageItems.get(index);
        imagePath = currentItem.imagePath;
        tempPath = null;
        showMode = showModeOnly;

        //预览图片时不显示选中框
        if(!AppUtils.isBlank(showMode) && showMode.equals("preview")){
            selectLayout.setVisibility(GONE);
        }else{
            selectLayout.setVisibility(VISIBLE);
            if (SelectedImages.selectedMap.containsKey(AppUtils.nullToEmpty(currentItem.imagePath))) {
                currentItem.isSelected = true;
            } else {
                currentItem.isSelected = false;
            }
        }

        // The checkbox icon is set through the handler rather than directly: message 3 shows the
        // selected icon and 4 the unselected one.
        selected = currentItem.isSelected;
        if (selected) {// 如果选中
            handler.obtainMessage(3).sendToTarget();// 选中
        } else {
            handler.obtainMessage(4).sendToTarget();// 未选中
        }

        // Fresh listeners replace any left from a previous bind. The select listener also receives
        // maxNum.
        selectImage.setOnClickListener(new LocalImageSelectListener(this, maxNum));
        editText.setOnClickListener(new LocalImageDrawListener(this));
        originalImage.setOnClickListener(new LocalImageMarkListener(this));
    }

    /**
     * Decoding is skipped while a live bitmap exists. Otherwise it is queued only for an existing,
     * non-empty file, so a missing or empty file starts nothing.
     */
    public final void loadImage() {
        if (bitmap == null || bitmap.isRecycled()) {
            File file = new File(imagePath);
            if (file.exists() && file.length() > 0) {
                handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Frees the bitmap and hints the collector, ignoring errors. A later loadImage decodes again
     * because isRecycled is then true.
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

    /**
     * Message codes: 1 decodes and shows imagePath; 2 shows an error toast; 3 and 4 set the
     * selected or unselected icon; 5 marks the original image as chosen, with msg.obj as the size
     * text; 6 clears it. Any other code is ignored.
     */
    public final class LocalImageHandler extends Handler {

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (photoView != null) {
                        // The previous bitmap is released before decoding, so two bitmaps are not
                        // held at once.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                            System.gc();
                        }

                        try {
                            bitmap = AppUtils2.decodeSampledBitmap(imagePath, false);//解析文件

                            photoView.setImageBitmap(bitmap);

                            // 按屏幕尺寸等比缩放并居中
                            try {
                                int w = bitmap.getWidth();
                                int h = bitmap.getHeight();

                                int left = 0, top = 0;
                                // An image that fits the screen keeps its size and is centred:
                                // 540x960 on a 1080x1920 screen gives left 270 and top 480.
                                if (w <= screenWidth && h <= screenHeight) {
                                    left = (screenWidth - w) / 2;
                                    top = (screenHeight - h) / 2;
                                } else {
                                    // A larger image is divided by the bigger of the width and
                                    // height ratios so both sides fit. For example, 2160x1920 on
                                    // 1080x1920 gives mx 2, my 1 and m 2, so the size becomes
                                    // 1080x960 with left 0 and top 480.
                                    float mx = (float) w / screenWidth;
                                    float my = (float) h / screenHeight;

                                    float m = mx;
                                    if (!(mx >= my)) {
                                        m = my;
                                    }
                                    // Keeps the divisor positive.
                                    if (m <= 0) {
                                        m = 1;
                                    }

                                    w = (int) (w / m);
                                    h = (int) (h / m);
                                    left = (screenWidth - w) / 2;
                                    top = (screenHeight - h) / 2;
                                }

                                // The fitted size and offset are packed into AbsoluteLayout
                                // params.
                                LayoutParams params = new LayoutParams(w, h, left, top);

                                // Reached only after the bitmap's size was read; if that throws,
                                // the progress indicator stays visible.
                                progressLayout.setVisibility(GONE);

                                if(!AppUtils.isBlank(showMode) && showMode.equals("preview")){//仅预览时隐藏选择栏
                                    selectLayout.setVisibility(GONE);
                                }

                            } catch (Exception ex) {
                                Log.e("com.ralreno.cqyd", ex.getMessage(), ex);
                            }

                            photoView.invalidate();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    break;

                case 2:
                    ((BaseActivity) getContext()).showToastRes(R.string.im_imageshow_error);
                    break;

                case 3:
                    selectImage.setImageResource(R.drawable.fc_select_image);
                    break;

                case 4:
                    selectImage.setImageResource(R.drawable.fc_no_select_image);
                    break;

                case 5:
                    // msg.obj must be a String, which fills the placeholder in the
                    // original_image_size text.
                    String size = (String) msg.obj;
                    originalImage.setImageResource(R.drawable.original_select);//选择原图
                    originalText.setText(String.format(getResources().getString(R.string.original_image_size), size));
                    break;

                case 6:
                    originalImage.setImageResource(R.drawable.original_no_select);//不选择原图
                    originalText.setText(R.string.original_image);
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    public interface ImageCallback {

        public abstract void onImageLoaded();

    }
}
