package unnamed;

import com.ralreno.oncon.app.contactchoose.ContactChooseActivity;

public final class RefreshRunnable2 implements Runnable {
    private ContactChooseActivity activity;
    
    
    public RefreshRunnable2(ContactChooseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        this.activity.refreshHandler.sendEmptyMessage(0);
    }
}
