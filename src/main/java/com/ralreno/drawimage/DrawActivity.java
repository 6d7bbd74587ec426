package com.ralreno.drawimage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;

import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * 涂鸦：在 intent 的 "BackgroundBitmapPath" 图片上用手指画线，保存后覆盖原图片，
 * 并以 "imagePath" 返回路径。
 */
public class DrawActivity extends BaseActivity {
    private String imagePath;
    private Bitmap background;
    private DoodleView doodleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePath = getIntent().getStringExtra("BackgroundBitmapPath");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        background = imagePath == null ? null : BitmapFactory.decodeFile(imagePath, options);
        if (background == null) {
            showToastRes(R.string.im_imageshow_pic_not_exist);
            finish();
            return;
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        doodleView = new DoodleView(this);
        root.addView(doodleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(this);
        Button clear = new Button(this);
        clear.setText(R.string.draw_clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doodleView.clear();
            }
        });
        buttons.addView(clear, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button save = new Button(this);
        save.setText(R.string.draw_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        buttons.addView(save, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void save() {
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        doodleView.drawStrokesOn(new Canvas(result));
        try {
            FileOutputStream out = new FileOutputStream(imagePath);
            try {
                result.compress(imagePath.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
                        : Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            showToastRes(R.string.draw_save_fail);
            return;
        }
        Intent data = new Intent();
        data.putExtra("imagePath", imagePath);
        setResult(RESULT_OK, data);
        finish();
    }

    /** 显示背景图（按比例居中）并记录手指轨迹；轨迹以图片坐标保存。 */
    private final class DoodleView extends View {
        private final ArrayList<Path> strokes = new ArrayList<Path>();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF imageRect = new RectF();
        private float scale = 1f;

        DoodleView(Context context) {
            super(context);
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(Math.max(4f, background.getWidth() / 100f));
        }

        void clear() {
            strokes.clear();
            invalidate();
        }

        void drawStrokesOn(Canvas canvas) {
            for (Path path : strokes) {
                canvas.drawPath(path, paint);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            scale = Math.min((float) getWidth() / background.getWidth(), (float) getHeight() / background.getHeight());
            float w = background.getWidth() * scale;
            float h = background.getHeight() * scale;
            imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
            canvas.drawBitmap(background, null, imageRect, null);
            canvas.save();
            canvas.translate(imageRect.left, imageRect.top);
            canvas.scale(scale, scale);
            drawStrokesOn(canvas);
            canvas.restore();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (scale <= 0) {
                return false;
            }
            float x = (event.getX() - imageRect.left) / scale;
            float y = (event.getY() - imageRect.top) / scale;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Path path = new Path();
                    path.moveTo(x, y);
                    strokes.add(path);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!strokes.isEmpty()) {
                        strokes.get(strokes.size() - 1).lineTo(x, y);
                    }
                    break;
                default:
                    break;
            }
            invalidate();
            return true;
        }
    }
}
