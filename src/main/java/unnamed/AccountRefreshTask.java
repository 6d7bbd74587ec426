package unnamed;

import android.os.Message;

import com.ralreno.oncon.application.MyApplication;

final class AccountRefreshTask implements Runnable
{
    private ContactManager owner;
    
    AccountRefreshTask(final ContactManager owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        final ApiResult terminalCustom = new ImApiClient(MyApplication.getInstance()).getTerminalCustom();
        if ("0".equals(terminalCustom.code)) {
            final Message obtain = Message.obtain();
            obtain.obj = terminalCustom;
            obtain.what = 100;
            ContactManager.getHandler(this.owner).sendMessage(obtain);
        }
        else {
            final Message obtain2 = Message.obtain();
            obtain2.obj = terminalCustom;
            obtain2.what = 101;
            ContactManager.getHandler(this.owner).sendMessage(obtain2);
        }
    }
}
