/*
 * Hides the given layout with GONE so it takes no space, then sets the application controller's
 * flag to false to record that it is hidden.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import com.ralreno.oncon.app.im.ui.IMListActivity;
import com.ralreno.oncon.application.MyApplication;

/**
 * 隐藏布局并标记为已经隐藏
 * 
 */
public final class HideLayoutRunnable implements Runnable {
    private final RelativeLayout layout;
    
    public HideLayoutRunnable(IMListActivity activity, RelativeLayout layout) {
        super();
        this.layout = layout;
    }
    
    @Override
    public final void run() {
        layout.setVisibility(View.GONE);
        MyApplication.getInstance().appController.setFlag(Boolean.valueOf(false));
    }
}
