package com.ralreno.oncon.service;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;

import unnamed.UserSession;
import unnamed.ContactAlias;
import unnamed.ContactManager2;
import unnamed.ContactChangeObserver;
import unnamed.ContactChangeStopObserver;
import unnamed.ContactSyncHandler;
import unnamed.ContactSyncRunnable;
import unnamed.AppUtils;
import unnamed.ActivityRoutes;

/**
 * Watches the contacts and call log providers while it runs, and uploads the contact list on a
 * worker thread at creation.
 */
public class SyncContactChangeService extends Service
{

    private ArrayList<ContactAlias> pendingContacts = new ArrayList<ContactAlias>();

    private ContactManager2 contactStore;

    /**
     * A Handler created without a looper binds to the constructing thread, the main thread for a
     * service, so observer callbacks run there.
     */
    private ContentObserver contactsObserver = new ContactChangeObserver(SyncContactChangeService.this, new Handler());

    private ContentObserver callLogObserver = new ContactChangeStopObserver(SyncContactChangeService.this, new Handler());

    public final void uploadContacts()
    {
        // Results are appended to the list this service keeps. The whole list is saved under the
        // cache prefix plus the account id.
        pendingContacts.addAll(contactStore.searchContacts(""));
        AppUtils.saveObject(pendingContacts, ActivityRoutes.contactCachePrefix + UserSession.getInstance().accountId, MyApplication.getInstance());
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // notifyForDescendants is true, so changes to single rows under each URI also trigger the
        // observers.
        getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, callLogObserver);
        getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactsObserver);
        // Assigned before the upload thread starts; Thread.start guarantees the new thread sees
        // this value.
        contactStore = ContactManager2.getInstance(MyApplication.getInstance());

        new Thread(new ContactSyncRunnable(SyncContactChangeService.this)).start();
    }

    @Override
    public void onStart(Intent intent, int startId)
    {
        super.onStart(intent, startId);
    }

    public static Handler getHandler(SyncContactChangeService service)
    {
        return service.handler;
    }

    private Handler handler = new ContactSyncHandler(SyncContactChangeService.this);

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // The incoming flags value is returned as the restart mode, so the mode depends on how
        // this start was delivered.
        return flags;
    }

}
