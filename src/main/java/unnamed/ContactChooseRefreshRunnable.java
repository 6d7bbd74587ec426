/*
 * Running this posts an empty message with code 0 to the refresh handler of the activity it was
 * built with.
 */
package unnamed;

import com.ralreno.oncon.app.contactchoose.ContactChooseActivity;

public final class ContactChooseRefreshRunnable implements Runnable {
    private ContactChooseActivity activity;
    
    
    public ContactChooseRefreshRunnable(ContactChooseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        // A null activity, or a null refreshHandler on it, makes this throw NullPointerException.
        this.activity.refreshHandler.sendEmptyMessage(0);
    }
}
