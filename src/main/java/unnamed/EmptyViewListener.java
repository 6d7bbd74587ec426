/*
 * Text-click handler for recipient chips. Its constructor and its click callback are both empty,
 * so clicks have no effect.
 */
package unnamed;

import com.ralreno.mas.activity.SMSActivity;
import com.ralreno.mas.widget.CancleableTextView;

public final class EmptyViewListener implements CancleableTextView.OnTextClickListener {
	/**
	 * 构造函数<br/>
	 * @param activity 短信记录页面
	 */
	public EmptyViewListener(SMSActivity activity) {
	}

	@Override
	public final void onTextClick() {
	}
}
