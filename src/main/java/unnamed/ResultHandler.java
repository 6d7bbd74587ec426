/*
 * Main-looper handler that applies each loaded result to its ImageView. It shows the bitmap
 * through the options' displayer, or errorImage when the bitmap is null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

final class ResultHandler extends Handler {
    ResultHandler(AlbumImageLoader imageLoader, Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message msg) {
        // Every message is expected to carry a LoadedResult from sendBitmapMessage. Any other obj
        // would fail this cast.
        AlbumImageLoader.LoadedResult loadedResult = (AlbumImageLoader.LoadedResult) msg.obj;
        Bitmap bitmap = loadedResult.bitmap;
        ImageView view = loadedResult.view;
        DisplayOptions options = loadedResult.options;
        if (bitmap != null) {
            options.displayer.displayBitmap(bitmap, view);
        } else {
            options.displayer.displayResource(options.errorImage, view);
        }
    }
}
