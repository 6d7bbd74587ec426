package com.ralreno.oncon.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import unnamed.FilterEffect;
import unnamed.FilterItemClickListener;
import unnamed.ItemListAdapter;

/**
 * 发送图片前加滤镜：intent 的 "image_path" 为原图。确定后把处理后的图片另存，
 * 以 "imagepath" 返回（未加滤镜时返回原图路径）。
 */
public class ImageFilterActivity extends BaseActivity {
    /** 原图项的名称（FilterItemClickListener 据此恢复原图） */
    private static final String ORIGINAL = "原图";

    public String imagePath;
    public Bitmap bitmap;
    private boolean filtered = false;
    private ImageView imageView;

    public static ImageView getImageView(ImageFilterActivity activity) {
        return activity.imageView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePath = getIntent().getStringExtra("image_path");
        bitmap = imagePath == null ? null : BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            showToastRes(R.string.im_imageshow_pic_not_exist);
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        imageView = new ImageView(this);
        imageView.setImageBitmap(bitmap);
        root.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        ArrayList<FilterItem> items = new ArrayList<FilterItem>();
        items.add(new FilterItem(ORIGINAL, R.string.filter_thumb_1_text_normal, null));
        items.add(new FilterItem("vivid", R.string.filter_thumb_2_text_normal, FilterEffect.saturation(1.6f)));
        items.add(new FilterItem("warm", R.string.filter_thumb_3_text_normal, FilterEffect.scale(1.15f, 1.05f, 0.9f, 0)));
        items.add(new FilterItem("cool", R.string.filter_thumb_4_text_normal, FilterEffect.scale(0.9f, 1.0f, 1.15f, 0)));
        items.add(new FilterItem("gray", R.string.filter_thumb_5_text_normal, FilterEffect.saturation(0f)));
        items.add(new FilterItem("sepia", R.string.filter_thumb_6_text_normal, FilterEffect.sepia()));
        items.add(new FilterItem("bright", R.string.filter_thumb_10_text_normal, FilterEffect.scale(1f, 1f, 1f, 40)));
        FilterAdapter adapter = new FilterAdapter(this, items);
        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new FilterItemClickListener(this, adapter));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Button ok = new Button(this);
        ok.setText(R.string.confirm);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithImage();
            }
        });
        root.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void finishWithImage() {
        String resultPath = imagePath;
        if (filtered) {
            File source = new File(imagePath);
            File out = new File(source.getParentFile(), "filter_" + System.currentTimeMillis() + ".jpg");
            try {
                FileOutputStream stream = new FileOutputStream(out);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                } finally {
                    stream.close();
                }
                resultPath = out.getPath();
            } catch (Exception e) {
                showToastRes(R.string.im_imageshow_save_failed);
                return;
            }
        }
        Intent data = new Intent();
        data.putExtra("imagepath", resultPath);
        data.putExtra("data", getIntent().getStringExtra("data"));
        setResult(RESULT_OK, data);
        finish();
    }

    public static final class FilterItem {
        public final String name;
        public final int labelRes;
        public final FilterEffect filter;

        public FilterItem(String name, int labelRes, FilterEffect filter) {
            this.name = name;
            this.labelRes = labelRes;
            this.filter = filter;
        }
    }

    public static final class FilterAdapter extends ItemListAdapter<FilterItem> {
        public FilterAdapter(Context context, ArrayList<FilterItem> items) {
            super(context, items);
        }

        public final FilterItem getFilterItem(int position) {
            return items.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setPadding(8, 16, 8, 16);
            view.setText(items.get(position).labelRes);
            return view;
        }
    }

    /** 在后台对原图应用滤镜，完成后显示。 */
    public final class FilterTask extends AsyncTask<Void, Void, Bitmap> {
        private final FilterEffect effect;

        public FilterTask(FilterEffect effect) {
            this.effect = effect;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap source = BitmapFactory.decodeFile(imagePath);
            return source == null ? null : effect.apply(source);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (result != null) {
                bitmap = result;
                filtered = true;
                imageView.setImageBitmap(result);
            }
        }
    }
}
