/*
 * Shows the contact_no_change string as a toast on the activity that the app's shared helper
 * reports as current. The toast method is chosen by the activity's base class.
 */
package unnamed;

import android.app.Activity;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.FragmentBaseActivity;
import com.ralreno.oncon.activity.TabBaseActivity;
import com.ralreno.oncon.application.MyApplication;

final class ActivityToastRunnable implements Runnable {

    /**
     * The callback argument is not stored, and run() uses no state from construction.
     */
    ActivityToastRunnable(SyncResultCallback callback) {  

    }  

  @Override  
  public void run() {  
      Activity mActivity=MyApplication.getInstance().sharedHelper.currentActivity();  
      // An activity outside these three base classes gets no toast. A null current activity fails
      // every instanceof test, so nothing is shown.
      if (mActivity instanceof BaseActivity){
          ((BaseActivity) mActivity).showToastRes(R.string.contact_no_change);
      } else if(mActivity instanceof TabBaseActivity) {
          ((TabBaseActivity) mActivity).showToast(R.string.contact_no_change);
      } else if(mActivity instanceof FragmentBaseActivity) {
          ((FragmentBaseActivity) mActivity).showToast(R.string.contact_no_change);
      }
  }  
}
