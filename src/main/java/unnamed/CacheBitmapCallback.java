/*
 * Puts a downloaded image's bitmap into ImageCache under the given path. A null drawable is
 * ignored, and an IOException is only logged.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.IOException;

final class CacheBitmapCallback
  implements DownloadQueue.ImageLoadCallback
{
  private final String path;

  CacheBitmapCallback(String path)
  {
    this.path = path;
  }

  @Override
  public final void onImageLoaded(Drawable drawable)
  {
    if (drawable != null)
    {
      try
      {
        ImageCache.getInstance();
        ImageCache.getInstance();
        // The cast assumes a BitmapDrawable. Any other Drawable type throws ClassCastException,
        // which this catch does not handle.
        ImageCache.put(this.path, ((BitmapDrawable)drawable).getBitmap());
      }
      catch (IOException e)
      {
        Log.e("com.ralreno.cqyd", e.getMessage(), e);
      }
    }
  }
}
