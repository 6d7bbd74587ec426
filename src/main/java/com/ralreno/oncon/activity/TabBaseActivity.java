/*
 * Base for tab host screens: it hides the title bar, listens for an app exit broadcast and an
 * update broadcast, and registers the screen with the application's SharedHelper, undoing all
 * three in onDestroy. The static exiting flag, set through setExiting, makes onDestroy start a
 * TabBaseCleanupThread. It also reports resume and pause to MobclickAgent and adds slide
 * animations when starting activities for a result and when finishing.
 */
package com.ralreno.oncon.activity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Toast;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.update.UpdateServiceReceiver;
import com.umeng.analytics.MobclickAgent;

import unnamed.SharedHelper;
import unnamed.TabBaseCleanupThread;
import unnamed.TabExitReceiver;

/**
 * ClassName: TabBaseActivity
 */
public class TabBaseActivity extends TabActivity implements OnClickListener {
    private BroadcastReceiver exitReceiver;
    /**
     * Static, so a value set through setExiting applies to every instance destroyed while it stays
     * set.
     */
    private static boolean exiting = false;
    private UpdateServiceReceiver updateReceiver = null;
    public TabBaseActivity() {
        exitReceiver = new TabExitReceiver(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any content view is set, so subclasses should call setContentView only
        // after this onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        IntentFilter exitfilter = new IntentFilter("com.exit.app");
        registerReceiver(exitReceiver, exitfilter);

        this.updateReceiver = new UpdateServiceReceiver(this);
        IntentFilter updatefilter = new IntentFilter("com.ralreno.cqyd.action.APPUPDATE");
        registerReceiver(this.updateReceiver, updatefilter);

        SharedHelper sharedHelper = MyApplication.getInstance().sharedHelper;
        sharedHelper.register(this);
    }

    public static void setExiting(boolean flag) {
        exiting = flag;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != exitReceiver) {
            unregisterReceiver(exitReceiver);
        }
        if (null != this.updateReceiver) {
            unregisterReceiver(this.updateReceiver);
        }
        SharedHelper sharedHelper = MyApplication.getInstance().sharedHelper;
        sharedHelper.unregister(this);
        if (exiting) {
            new TabBaseCleanupThread(this).start();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    public final void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Empty so subclasses can override it; otherwise clicks do nothing.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // New screens enter from the right and this one leaves to the left; finish below plays the
        // reverse.
        this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
