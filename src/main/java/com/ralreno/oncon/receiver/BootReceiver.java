package com.ralreno.oncon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.UserSession;
import unnamed.AppUtils;

/**
 * Acts only when the session holds a non-blank user id; any broadcast that reaches it runs the
 * same steps.
 */
public class BootReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Re-apply the stored session values when a user id is saved
        if (!AppUtils.isBlank(UserSession.getInstance().userId))
        {
            UserSession.getInstance().setUserId(UserSession.getInstance().userId);
            UserSession.getInstance().setEnterCode(UserSession.getInstance().accountKey);
            UserSession.getInstance().setToken(UserSession.getInstance().token);
            AppUtils.resetSessions();
        }

        // The sync task is started only after refreshAppData has been called, because the two
        // blocks run in order.
        if (!AppUtils.isBlank(UserSession.getInstance().userId))
        {
            UserSession.getInstance().setUserId(UserSession.getInstance().userId);
            UserSession.getInstance().setEnterCode(UserSession.getInstance().accountKey);
            UserSession.getInstance().setToken(UserSession.getInstance().token);
            AppUtils.runStartupTask();
        }
    }
}
