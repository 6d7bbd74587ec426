package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * After a login: signs the IM account that the login stored in UserSession in to the IM server.
 * relogin drops the current IM session first; blocking runs the sign-in on the caller's thread.
 */
public final class LoginInitializer {
    private final Context context;

    public LoginInitializer(Context context) {
        this.context = context;
    }

    public final void initialize(boolean relogin, boolean blocking) {
        if (relogin) {
            XmppSession.releaseInstance();
        }
        Runnable login = new Runnable() {
            @Override
            public void run() {
                try {
                    XmppSession session = XmppSession.getInstance();
                    session.updateAccountInfo();
                    session.connection.login(session.account);
                } catch (Exception e) {
                    Log.e("com.ralreno.cqyd", "IM login for " + context.getPackageName() + " failed", e);
                }
            }
        };
        if (blocking) {
            login.run();
        } else {
            new Thread(login).start();
        }
    }
}
