package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 扫码用的相机：打开后在 SurfaceHolder 上预览；取景框为屏幕中央的正方形，另按预览尺寸换算一份。
 * 音量键开关闪光灯。
 */
public final class CameraManager {
    private static final int MIN_FRAME = 240;
    private static final int MAX_FRAME = 720;

    private final Context context;
    private Camera camera;
    private Rect framingRect;
    private Rect previewFramingRect;

    public CameraManager(Context context) {
        this.context = context;
    }

    public final synchronized boolean isOpen() {
        return camera != null;
    }

    public final synchronized void openCamera(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            return;
        }
        Camera opened = Camera.open();
        if (opened == null) {
            throw new IOException("No camera");
        }
        try {
            opened.setPreviewDisplay(holder);
            opened.startPreview();
        } catch (IOException | RuntimeException e) {
            opened.release();
            throw e;
        }
        camera = opened;
        previewFramingRect = null;
    }

    public final synchronized void closeCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (Exception e) {
                Log.e("com.ralreno.cqyd", "" + e.getMessage());
            }
            camera.release();
            camera = null;
        }
        framingRect = null;
        previewFramingRect = null;
    }

    /** 下一帧预览数据交给 handler：what，宽、高为 arg1、arg2，数据为 obj */
    public final synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera == null) {
            return;
        }
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                Camera.Size size = cam.getParameters().getPreviewSize();
                handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
            }
        });
    }

    /** 音量加打开、音量减关闭闪光灯 */
    public final synchronized void onVolumeKey(boolean torchOn) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(torchOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", "torch: " + e.getMessage());
        }
    }

    /** 屏幕上的取景框：屏幕短边的 5/8 见方，居中 */
    public final synchronized Rect getFramingRect() {
        if (framingRect == null) {
            Point screen = screenSize();
            int size = Math.min(screen.x, screen.y) * 5 / 8;
            size = Math.max(MIN_FRAME, Math.min(MAX_FRAME, size));
            int left = (screen.x - size) / 2;
            int top = (screen.y - size) / 2;
            framingRect = new Rect(left, top, left + size, top + size);
        }
        return framingRect;
    }

    /** 取景框换算到相机预览图像的坐标 */
    public final synchronized Rect getPreviewFramingRect() {
        if (previewFramingRect == null) {
            Rect frame = getFramingRect();
            Point screen = screenSize();
            Rect rect = new Rect(frame);
            if (camera != null) {
                Camera.Size preview = camera.getParameters().getPreviewSize();
                // 竖屏时预览图像的宽对应屏幕的高
                int previewX = screen.x < screen.y ? preview.height : preview.width;
                int previewY = screen.x < screen.y ? preview.width : preview.height;
                rect.left = rect.left * previewX / screen.x;
                rect.right = rect.right * previewX / screen.x;
                rect.top = rect.top * previewY / screen.y;
                rect.bottom = rect.bottom * previewY / screen.y;
            }
            previewFramingRect = rect;
        }
        return previewFramingRect;
    }

    private Point screenSize() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
