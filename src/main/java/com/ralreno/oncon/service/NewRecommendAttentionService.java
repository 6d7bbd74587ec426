package com.ralreno.oncon.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ralreno.oncon.application.MyApplication;

import unnamed.UserSession;
import unnamed.AttentionPersonDao;
import unnamed.AttentionRecommendDao;
import unnamed.MyyuleApi;
import unnamed.ImApiClient;
import unnamed.NetworkChecker;
import unnamed.RecommendAttentionListener;
import unnamed.AttentionRefreshThread;

/**
 * This service is started, not bound. Each start with network access launches a refresh and then
 * stops the service.
 */
public class NewRecommendAttentionService extends Service
{
    private NetworkChecker checker;

    public String userId;

    public NewRecommendAttentionService()
    {
        new MyyuleApi(MyApplication.getInstance(), new RecommendAttentionListener(NewRecommendAttentionService.this));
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
        // The account id is read once, at creation. Later starts reuse this value.
        userId = UserSession.getInstance().accountId;
        checker = new NetworkChecker(NewRecommendAttentionService.this);

        new AttentionPersonDao(UserSession.getInstance().enterCode);
        new AttentionRecommendDao(UserSession.getInstance().enterCode);
        new ImApiClient(NewRecommendAttentionService.this);
    }

    @Override
    public void onStart(Intent intent, int startId)
    {
        // Without network nothing runs and the service stays alive. The refresh thread keeps
        // running after stopSelf, because stopping a service does not end its threads.
        if (checker.isNetworkAvailable())
        {
            new AttentionRefreshThread(NewRecommendAttentionService.this).start();
            this.stopSelf();
        }
    }

}
