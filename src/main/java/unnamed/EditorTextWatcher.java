/*
 * Resizes the send zone as the message content view wraps, keyed on the line count after each
 * edit.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;

import com.ralreno.mas.activity.SMSActivity;

public final class EditorTextWatcher implements TextWatcher {
	
	/** 共用变量表开始 * */
	private SMSActivity activity;
	/** 共用变量表结束 * */
	
	/**
	 * 构造函数:初始化所有成员变量<br/>
	 * @param activity 短信记录页面
	 */
	public EditorTextWatcher(SMSActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only afterTextChanged reacts; this callback and beforeTextChanged are empty.
	 */
	@Override
	public final void onTextChanged(CharSequence s, int start, int before,int count) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,int after) {
		
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Heights step through 45, 62 and 82 dp for one, two and three lines. Any other count,
		// such as four or more, leaves the current height in place, so the zone stops growing at
		// three lines.
		if (SMSActivity.getContentView(activity).getLineCount() == 1) {
			ViewGroup.LayoutParams params = SMSActivity.getSendZone(activity).getLayoutParams();
			// Width is reset to fill the parent on every resize, whatever it was before.
			params.width = ViewGroup.LayoutParams.FILL_PARENT;
			params.height = AppUtils.dipToPx(this.activity, 45);
			SMSActivity.getSendZone(activity).setLayoutParams(params);
		} else if (SMSActivity.getContentView(activity).getLineCount() == 2) {
			ViewGroup.LayoutParams params = SMSActivity.getSendZone(activity).getLayoutParams();
			params.width = ViewGroup.LayoutParams.FILL_PARENT;
			params.height = AppUtils.dipToPx(this.activity, 62);
			SMSActivity.getSendZone(activity).setLayoutParams(params);
		} else if (SMSActivity.getContentView(activity).getLineCount() == 3) {
			ViewGroup.LayoutParams params = SMSActivity.getSendZone(activity).getLayoutParams();
			params.width = ViewGroup.LayoutParams.FILL_PARENT;
			params.height = AppUtils.dipToPx(this.activity, 82);
			SMSActivity.getSendZone(activity).setLayoutParams(params);
		}
	}
}
