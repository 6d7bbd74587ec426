package unnamed;

import com.ralreno.mas.activity.SMSActivity;

/**
 * 弹到最底部
 */
public final class ScrollToEndTask implements Runnable {

	/** 共用变量表开始 * */
	private SMSActivity activity;
	/** 共用变量表结束 * */
	
	/**
	 * 构造函数:初始化所有成员变量<br/>
	 * @param activity 短信记录页面
	 */
	public ScrollToEndTask(SMSActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Scrolls by the full height of the receiver container. Before layout the height is 0, so
		// nothing scrolls.
		int offset = SMSActivity.getReceiverContainer(activity).getHeight();
		if (offset > 0)
			SMSActivity.getAcceptorScroll(activity).smoothScrollBy(0, offset);
	}
}
