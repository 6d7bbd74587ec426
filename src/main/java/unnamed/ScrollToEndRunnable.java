/*
 * Scrolls the selected-items strip to its far right end, for example after a new member has been
 * appended.
 */
package unnamed;

import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.contactchoose.ChooserSelectedListView;

public final class ScrollToEndRunnable implements Runnable {
    private ChooserSelectedListView view;
    
    
    public ScrollToEndRunnable(ChooserSelectedListView view) {
        this.view = view;
    }
    
    @Override
    public final void run() {
        // x is the content width minus the visible width. Example: content 900 and view 300 give
        // 600. y is the screen height minus the list layout's height.
        this.view.scrollView.smoothScrollTo(ChooserSelectedListView.getListLayout(view).getMeasuredWidth() - this.view.scrollView.getWidth(), BaseActivity.screenHeight - ChooserSelectedListView.getListLayout(view).getHeight());
    }
}
