/*
 * Once a drawable arrives, deletes the given file if it exists and writes the drawable to savePath
 * through DensityUtil. Null drawables are skipped, and exceptions are only logged.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.File;

final class ImageFileReplacerB
  implements DownloadQueue.ImageLoadCallback
{
  private final File file;
  private final String savePath;

  ImageFileReplacerB(File file, String savePath)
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
