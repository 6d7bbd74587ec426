/*
 * Scrolls either a horizontal contact list or the activity's recipient scroll area, depending on
 * which constructor built the task.
 */
package unnamed;

import com.ralreno.mas.activity.SMSActivity;
import com.ralreno.oncon.app.im.contact.ChooserSelectedListView;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;

/**
 * 弹到最底部
 */
public final class ScrollToEndTask implements Runnable {

	/** 共用变量表开始 * */
	private SMSActivity activity;
	private ChooserSelectedListView view;
	/** 共用变量表结束 * */
	
	/**
	 * 构造函数:初始化所有成员变量<br/>
	 * @param activity 短信记录页面
	 */
	public ScrollToEndTask(SMSActivity activity) {
		this.activity = activity;
	}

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
		// A task built with a list view scrolls sideways until the list's right edge meets the
		// scroll view's. The target x is list width minus scroll view width, for example 900 - 300
		// = 600.
		if (view != null) {
	        view.mHScrollView.smoothScrollTo(ChooserSelectedListView.getListLayout(view).getMeasuredWidth() - view.mHScrollView.getWidth(),
	                ContactMsgCenterActivity.viewHeight - ChooserSelectedListView.getListLayout(view).getHeight());
	        return;
		}
		int offset = SMSActivity.getReceiverContainer(activity).getHeight();
		// A height of 0, such as before layout, skips the scroll.
		if (offset > 0)
			SMSActivity.getAcceptorScroll(activity).smoothScrollBy(0, offset);
	}
}
