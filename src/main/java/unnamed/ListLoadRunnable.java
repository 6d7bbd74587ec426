/*
 * Hides the progress indicator of the activity reached through the CacheCleanTask. Any exception
 * is printed and swallowed, so a failure here never reaches whoever runs this.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.IMListActivity;

/**
 * 关闭进度提示
 * 
 */
public final class ListLoadRunnable implements Runnable {
    private IMListActivity.CacheCleanTask task;
    
    public ListLoadRunnable(IMListActivity.CacheCleanTask asyncTask) {
        super();
        this.task = asyncTask;
    }
    
    @Override
    public final void run() {
        try {
            task.getActivity(task).hideProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
