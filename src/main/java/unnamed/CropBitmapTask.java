package unnamed;

import android.graphics.Bitmap;

import com.ralreno.core.util.corpimage.CropImage;

import java.util.concurrent.CountDownLatch;

/**
* {@link Runnable} that updates the bitmap on the UI thread, waits for it and then runs the follow-up task.
*/
public final class CropBitmapTask implements Runnable {

   final CropImage cropImage;

   public CropBitmapTask(CropImage cropImage) {
       this.cropImage = cropImage;
   }

   @Override
   public void run() {
       // Must not run on the handler's thread. The update is posted there and await would then
       // never return.
       final CountDownLatch latch = new CountDownLatch(1);
       final Bitmap b = CropImage.getBitmap(cropImage);
       CropImage.getHandler(cropImage).post(new CropBitmapUpdater(this,b, latch));
       try {
           latch.await();
       } catch (InterruptedException e) {
           // On interrupt, bitmapReadyTask is not run.
           throw new RuntimeException(e);
       }
       // Runs only after the view update has finished on the handler's thread.
       cropImage.bitmapReadyTask.run();
   }
}
