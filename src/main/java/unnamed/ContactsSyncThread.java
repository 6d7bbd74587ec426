package unnamed;

import com.ralreno.oncon.application.MyApplication;

/**
 * After an import of the enterprise contacts: checks anew which of the phone's contacts are
 * registered.
 */
final class ContactsSyncThread extends Thread {

    @Override
    public final void run() {
        new ContactManager(MyApplication.getInstance()).new ContactSyncTask().run();
    }
}
