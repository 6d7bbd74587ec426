package com.ralreno.oncon.app.im.ui.audio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.googlecode.androidilbc.IlbcRecorder;

/**
 * 录音时的音量/时长提示：中间是话筒，右侧的音量格随录音进行循环亮起，下方显示已录秒数。
 */
public class IlbcAmplitudeView extends View {
    private static final int BARS = 5;
    private IlbcRecorder recorder;
    private boolean running = false;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (running) {
                invalidate();
                postDelayed(this, 200);
            }
        }
    };

    public IlbcAmplitudeView(Context context) {
        super(context);
    }

    public IlbcAmplitudeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setRecorder(IlbcRecorder recorder) {
        this.recorder = recorder;
    }

    public final void start() {
        running = true;
        removeCallbacks(ticker);
        post(ticker);
    }

    public final void stop() {
        running = false;
        removeCallbacks(ticker);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        canvas.drawColor(Color.argb(160, 0, 0, 0));
        paint.setColor(Color.WHITE);
        // 话筒
        canvas.drawRoundRect(w * 0.25f, h * 0.2f, w * 0.45f, h * 0.6f, w * 0.1f, w * 0.1f, paint);
        long duration = recorder == null ? 0 : recorder.getRecordDuration();
        int lit = running ? (int) (duration / 200 % BARS) + 1 : 0;
        for (int i = 0; i < BARS; i++) {
            paint.setColor(i < lit ? Color.GREEN : Color.GRAY);
            float top = h * (0.55f - i * 0.08f);
            canvas.drawRect(w * 0.55f, top, w * (0.6f + i * 0.04f), top + h * 0.05f, paint);
        }
        paint.setColor(Color.WHITE);
        paint.setTextSize(h * 0.12f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText((duration / 1000) + "\"", w / 2f, h * 0.85f, paint);
    }
}
