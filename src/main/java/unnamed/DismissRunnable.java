/*
 * Ends a progress-dialog job. It first reports the job to its activity through onJobFinished.
 */
package unnamed;

import com.ralreno.core.util.corpimage.CropImage;

/**
* Safely close progress dialog.
*/
public final class DismissRunnable implements Runnable {
   private CropImage.DialogJob holder;

   public DismissRunnable(CropImage.DialogJob holder){
	   this. holder=holder;
   }
   @Override
   public void run() {
       holder.activity.onJobFinished(holder);
       // Dismisses only while the dialog still has a window.
       if (holder.dialog.getWindow() != null) {
    	   holder.dialog.dismiss();
       }
   }
}
