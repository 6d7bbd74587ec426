/*
 * Runs on the crop activity's handler, where CropBitmapTask posts it, and swaps a new bitmap into
 * the crop image view. Whatever happens, it counts down the latch, which releases the waiting
 * CropBitmapTask so it can run bitmapReadyTask.
 */
package unnamed;

import android.graphics.Bitmap;

import com.ralreno.core.util.corpimage.CropImage;

import java.util.concurrent.CountDownLatch;

/**
* Once the effect has been applied, update the bitmap view.
*/
final class CropBitmapUpdater implements Runnable {
   private CropBitmapTask task;
   private final Bitmap bitmap;
   private final CountDownLatch latch;

   CropBitmapUpdater(CropBitmapTask task,Bitmap bitmap,CountDownLatch latch ){
	   this.task=task;
	   this.bitmap=bitmap;
	   this.latch=latch;   
   }
   
   @Override
   public void run() {
       // The view gets the new bitmap before the old one is recycled, so the view never holds a
       // recycled bitmap. A null or identical bitmap leaves everything unchanged.
       if (bitmap != CropImage.getBitmap(task.cropImage) && bitmap != null) {
           CropImage.getImageView(task.cropImage).setImageBitmapResetBase(bitmap, true);
           CropImage.getBitmap(task.cropImage).recycle();

           CropImage.setBitmap(task.cropImage, bitmap);
       }
       if (CropImage.getImageView(task.cropImage).getScale() == 1.0F) {
           CropImage.getImageView(task.cropImage).center(true, true);
       }
       // Must come last, so the waiting thread resumes only after the view is updated.
       latch.countDown();
   }
}
