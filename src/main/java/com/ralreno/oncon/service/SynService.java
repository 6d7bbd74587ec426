package com.ralreno.oncon.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import unnamed.AppUtils;
import unnamed.ContactManager;
import unnamed.UserSession;
import unnamed.NetworkChecker;
import unnamed.SyncHandler;
import unnamed.SyncResultCallback;

public class SynService extends Service
{
    public boolean alertNeeded = false;

    /**
     * This static flag allows only one initial sync per process. In this class it is cleared only
     * when an account import finishes.
     */
    public static boolean syncRunning = false;

    private static SynService instance;

    /**
     * Reports true from onCreate until onDestroy.
     */
    public static boolean isRunning()
    {
        return instance != null;
    }

    private Handler handler = new SyncHandler(SynService.this);

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        instance = this;

        new NetworkChecker(SynService.this);
    }

    @Override
    public void onStart(Intent intent, int startId)
    {
        // receive alert flag if any
        if (intent != null)
        {
            // Each start overwrites the alert flag, even when no new sync is launched.
            // InitialSyncTask reads the value only when its run begins.
            alertNeeded = intent.getBooleanExtra("isNeedAlert", false);
        }

        if (!syncRunning)
        {
            syncRunning = true;
            new Thread(new InitialSyncTask(this)).start();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        instance = null;
    }

    public static Handler getHandler(SynService synService)
    {
        return synService.handler;
    }

    public static final class InitialSyncTask implements Runnable
    {
        private final SynService service;

        InitialSyncTask(SynService service)
        {
            this.service = service;
        }

        public static SynService getService(InitialSyncTask task)
        {
            return task.service;
        }

        @Override
        public final void run()
        {
            ContactManager.runContactSync(service, new SyncResultCallback(this), service.alertNeeded);
        }
    }

    public final class SyncWithAccountTask implements Runnable
    {
        private String account;

        public SyncWithAccountTask(String account)
        {
            this.account = account;
        }

        @Override
        public final void run()
        {
            try
            {
                // Looper.prepare lets handlers be created on this worker thread during the import.
                // Looper.loop in finally runs the queued messages, then quits so the thread ends.
                Looper.prepare();
                ContactManager.importContactFiles(SynService.this, UserSession.getInstance().enterCode, this.account,
                        true);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                // The flag is cleared and the service stopped whether the import succeeds or
                // throws.
                syncRunning = false;
                SynService.this.stopSelf();
                AppUtils.loopQueued();
            }
        }
    }
}
