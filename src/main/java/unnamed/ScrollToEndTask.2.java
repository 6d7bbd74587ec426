/*
 * Scrolls the selected-items strip so its right end shows. The x target is the items layout's
 * measured width minus the scroller's width, for example 900 minus 300 gives 600. The y target
 * subtracts the layout's height from the activity's static viewHeight.
 */
package unnamed;

import com.ralreno.oncon.app.im.contact.ChooserSelectedListView;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;

public final class ScrollToEndTask implements Runnable {
    private ChooserSelectedListView view;

    /**
     * 构造方法
     *
     * @param view 任务的创建者
     */
    public ScrollToEndTask(ChooserSelectedListView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.mHScrollView.smoothScrollTo(ChooserSelectedListView.getItemsLayout(view).getMeasuredWidth() - view.mHScrollView.getWidth(),
                ContactMsgCenterActivity.viewHeight - ChooserSelectedListView.getItemsLayout(view).getHeight());
    }
}
