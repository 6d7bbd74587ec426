package unnamed;

import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.File;

/**
 * Same behaviour as ImageFileReplacer: remove the existing file, then save the downloaded drawable
 * to savePath.
 */
final class ImageFileReplacerB
  implements DownloadQueue.ImageLoadCallback
{
  private final File file;
  private final String savePath;

  ImageFileReplacerB(File paramFile, String paramString)
  {
    this.file = paramFile;
    this.savePath = paramString;
  }

  @Override
  public final void onImageLoaded(Drawable paramDrawable)
  {
    if (paramDrawable != null)
    {
      try
      {
        // Deletion comes first. A failed save is only logged and leaves no file behind.
        if (this.file.exists())
          this.file.delete();
        DensityUtil.saveDrawable(this.savePath, paramDrawable);
      }
      catch (Exception localException)
      {
        Log.e("com.ralreno.cqyd", localException.getMessage(), localException);
      }
    }
  }
}
