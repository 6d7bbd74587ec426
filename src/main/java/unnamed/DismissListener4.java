/*
 * Closes whichever dialog it is attached to when any of its buttons is clicked; the activity
 * passed to the constructor is not kept.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;

/**
 * 点击关闭对话框事件监听器
 * 
 * 
 */
public final class DismissListener4 implements DialogInterface.OnClickListener {
	public DismissListener4(ContactMsgCenterActivity activity) {
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
