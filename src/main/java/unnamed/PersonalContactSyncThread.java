/*
 * Thread whose run calls the personal contact service's getDifference. That work happens only
 * after start() is called, not during construction.
 */
package unnamed;

import com.ralreno.oncon.service.SyncPersonalContactService;

public final class PersonalContactSyncThread extends Thread {
    private SyncPersonalContactService service;

    public PersonalContactSyncThread(SyncPersonalContactService s) {
        super();
        this.service = s;
    }

    @Override
    public void run() {
        this.service.getDifference();
    }
}
