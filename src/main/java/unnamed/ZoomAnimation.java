/*
 * Animates a zoom frame by frame by reposting itself to the view's handler. Each run measures the
 * elapsed time since startTime, caps it at durationMs and zooms about the fixed centre.
 */
package unnamed;

import com.ralreno.core.util.corpimage.ImageViewTouchBase;

public final class ZoomAnimation implements Runnable {
    private final float durationMs;
    private final long startTime;
    private final float startZoom;
    private final float zoomDelta;
    private final float centerX;
    private final float centerY;
    private ImageViewTouchBase view;

    public ZoomAnimation(ImageViewTouchBase view,float durationMs,long startTime,float startZoom,float zoomDelta,float centerX,float centerY){
        this.view=view;
        this.durationMs=durationMs;
        this.startTime=startTime;
        this.startZoom=startZoom;
        this.zoomDelta=zoomDelta;
        this.centerX=centerX;
        this.centerY=centerY;
    }
    @Override
    public void run() {
        // zoomDelta is scaled by elapsed milliseconds. With startZoom 1, zoomDelta 0.002 and
        // duration 300, the zoom is 1.3 at 150 ms and 1.6 at the end.
        long now = System.currentTimeMillis();
        // t从0变化到durationMs
        float currentMs = Math.min(durationMs, now - startTime);
        // z初始为startZoom,当t从0变化到durationMs时，z逐渐增大到startZoom+zoomDelta。
        float target = startZoom + zoomDelta * currentMs;
        view.zoomTo(target, centerX, centerY);

        // Because of the cap, the final frame lands exactly at durationMs and then stops
        // reposting.
        if (currentMs < durationMs) {
            // 尚未到达时长，再次投递本任务进行下一次缩放
            view.handler.post(this);
        }

    }

}
