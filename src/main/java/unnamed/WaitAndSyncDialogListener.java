/*
 * On click, shows a wait progress indicator and then starts a new CacheCleanTask with the argument
 * "3". The progress is shown first, so it is up before the task begins. ListLoadRunnable can hide
 * it through the task's activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.app.im.ui.IMListActivity;

/**
 * 按钮监听,显示等待提示并执行任务
 * 
 */
public final class WaitAndSyncDialogListener implements DialogInterface.OnClickListener {
    private IMListActivity activity;
    
    public WaitAndSyncDialogListener(IMListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.showProgress(com.ralreno.cqyd.R.string.wait, false);
        activity.new CacheCleanTask().execute("3");
    }
}
