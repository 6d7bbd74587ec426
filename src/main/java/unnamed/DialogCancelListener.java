/*
 * Dialog button handler: any click cancels the dialog, which also runs whatever OnCancelListener
 * that dialog has.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.mas.activity.SMSActivity;

public final class DialogCancelListener implements DialogInterface.OnClickListener {
	
	/**
	 * 构造函数<br/>
	 * @param activity 短信记录页面
	 */
	public DialogCancelListener(SMSActivity activity) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
