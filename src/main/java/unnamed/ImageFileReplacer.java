/*
 * When a download yields a drawable, deletes the existing file and saves the drawable to savePath
 * through DensityUtil. A null drawable leaves the file untouched, and errors are only logged.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.File;

final class ImageFileReplacer
  implements DownloadQueue.ImageLoadCallback
{
  private final File file;
  private final String savePath;

  ImageFileReplacer(File file, String savePath)
  {
    this.file = file;
    this.savePath = savePath;
  }

  @Override
  public final void onImageLoaded(Drawable drawable)
  {
    if (drawable != null)
    {
      try
      {
        if (this.file.exists())
          this.file.delete();
        DensityUtil.saveDrawable(this.savePath, drawable);
      }
      catch (Exception e)
      {
        Log.e("com.ralreno.cqyd", e.getMessage(), e);
      }
    }
  }
}
