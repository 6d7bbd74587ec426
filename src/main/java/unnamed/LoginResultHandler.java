/*
 * Handles the result of a login request shown behind a loading dialog. Code "0" is an online
 * login: it runs ContactManager's post-login steps and starts a background refresh. Code "-1" is
 * an offline login, accepted only when the credentials match a stored login record, which then
 * refreshes stored timestamps and passwords. Any other code clears the session. In every handled
 * case the location service is started and owner's callback gets the final code and message.
 */
package unnamed;

import android.util.Log;

import com.ralreno.oncon.application.MyApplication;

import java.util.Iterator;
import java.util.List;

final class LoginResultHandler implements LoadingDialogTask.DialogResultCallback {

    private final UserSession account;
    
    private ContactManager owner;
    
    LoginResultHandler(ContactManager owner, final UserSession account) {
        this.owner = owner;
        this.account = account;
    }

    @Override
    public final void onResult(final ApiResult apiResult) {
        try {
            // Nothing runs, not even the location service start, when owner has no callback; any
            // exception in this block is logged and swallowed.
            if (owner.getCallback() != null) {
                if ("0".equals(apiResult.code)) {
                    // Deferred init starts first, then onLoginSuccess saves the result for this
                    // account, before the update check, the refresh thread and the sync.
                    ContactManager.startDeferredInit(owner);
                    ContactManager.onLoginSuccess(owner, apiResult, this.account);
                    owner.checkUpdate();
                    new Thread(owner.new BackgroundRefreshTask()).start();
                    owner.syncIfNeeded();
                }
                else if ("-1".equals(apiResult.code)) {
                    // The app is put into offline mode and synced before the stored records are
                    // checked, so this happens even when the offline login is then rejected.
                    MyApplication.getInstance().appController.setOfflineLogin(true);
                    owner.syncIfNeeded();
                    final List<AccountRecord> all = owner.accountDao.getLoginRecords();
                    // Only accept the login if the credentials match a saved account
                    int n;
                    if (all != null && all.size() > 0) {
                        final Iterator<AccountRecord> iterator = all.iterator();
                        while (true) {
                            // n is reset to 0 on every pass and becomes 1 only on a match
                            // (username ignoring case, password exact); a null or empty list also
                            // leaves 0.
                            n = 0;
                            if (iterator.hasNext()) {
                                final AccountRecord record = iterator.next();
                                if (this.account.username.equalsIgnoreCase(record.username) && this.account.password.equals(record.password)) {
                                    n = 1;
                                    break;
                                }
                                continue;
                            }
                            break;
                        }
                    }
                    else {
                        n = 0;
                    }
                    if (n != 0) {
                        this.account.setLastLoginTime(AppUtils2.currentTimestampMillis());
                        owner.accountDao.updateLoginRecord(this.account.lastLoginTime, this.account.password, this.account.getNationalNumber(), this.account.username);
                        final List<AccountRecord> accounts = owner.accountDao.getAccounts();
                        if (accounts != null && accounts.size() > 0) {
                            for (final AccountRecord saved : accounts) {
                                // A saved account matches by username, by bind phone, or by
                                // national number prefixed to the username; for example 86 and
                                // "13800000000" give "8613800000000", compared with
                                // bindPhoneNumber. Only the first match is updated.
                                if (this.account.username.equalsIgnoreCase(saved.username) || this.account.username.equalsIgnoreCase(saved.bindPhoneNumber) || new StringBuilder(String.valueOf(this.account.getNationalNumber())).append(this.account.username).toString().equalsIgnoreCase(saved.bindPhoneNumber)) {
                                    saved.setLastLoginTime(this.account.lastLoginTime);
                                    saved.setPassword(this.account.password);
                                    saved.setNationalNumber(this.account.getNationalNumber());
                                    UserSession.getInstance().saveAccount(saved);
                                    owner.accountDao.updateAccount(this.account.lastLoginTime, this.account.password, this.account.username);
                                    break;
                                }
                            }
                        }
                        // An accepted offline login keeps code "-1" for the callback, while a
                        // rejected one becomes "1".
                        apiResult.code = "-1";
                        new Thread(owner.new ConnectionTask()).start();
                        new PublicAccountManager(owner.context2).refreshIfStale(false, false);
                        new Thread(owner.new BackgroundRefreshTask()).start();
                    }
                    else {
                        apiResult.code = "1";
                    }
                    owner.checkUpdate();
                }
                else {
                    UserSession.getInstance().clear();
                }
                final MyApplication application = MyApplication.getInstance();
                MyApplication.getInstance();
                application.startLocService();
                // The callback sees the code as possibly rewritten above, not necessarily the
                // server's original value.
                owner.getCallback().onStatus(apiResult.code, apiResult.message);
            }
        }
        catch (Exception ex) {
            Log.e("com.ralreno.cqyd", ex.getMessage(), ex);
        }
    }
}
