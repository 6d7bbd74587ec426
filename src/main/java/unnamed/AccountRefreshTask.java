/*
 * Runs the ImApiClient terminal custom request off the caller's thread and delivers the ApiResult
 * to ContactManager's handler, tagged by outcome.
 */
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
        // Code "0" maps to what 100 and every other code, null included, to 101; the ApiResult
        // itself always travels in message.obj.
        if ("0".equals(terminalCustom.code)) {
            final Message message = Message.obtain();
            message.obj = terminalCustom;
            message.what = 100;
            ContactManager.getHandler(this.owner).sendMessage(message);
        }
        else {
            final Message message = Message.obtain();
            message.obj = terminalCustom;
            message.what = 101;
            ContactManager.getHandler(this.owner).sendMessage(message);
        }
    }
}
