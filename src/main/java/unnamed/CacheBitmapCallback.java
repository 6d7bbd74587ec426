package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.IOException;

/**
 * Download callback that writes the loaded image into the image cache under the given path.
 */
final class CacheBitmapCallback
  implements DownloadQueue.ImageLoadCallback
{
  private final String path;

  CacheBitmapCallback(String paramString)
  {
    this.path = paramString;
  }

  @Override
  public final void onImageLoaded(Drawable paramDrawable)
  {
    // A null drawable means the load failed; nothing is saved.
    if (paramDrawable != null)
    {
      try
      {
        ImageCache.getInstance();
        String str2 = this.path;
        ImageCache.getInstance();
        // The drawable must be a BitmapDrawable. Any other type throws ClassCastException, which
        // this IOException handler does not catch.
        ImageCache.put(str2, ((BitmapDrawable)paramDrawable).getBitmap());
      }
      catch (IOException localIOException)
      {
        Log.e("com.ralreno.cqyd", localIOException.getMessage(), localIOException);
      }
    }
  }
}
