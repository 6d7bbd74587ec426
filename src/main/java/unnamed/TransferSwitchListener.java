/*
 * Reacts to the transfer switch. Turning it off clears the transform table and unlocks the phone
 * field. Turning it on checks the entered number, and if the number is valid, stores it with
 * onoroff "0" and locks the field. Each branch sets the switch state explicitly and shows a toast.
 */
package unnamed;

import android.widget.CompoundButton;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.transferm.TransferMessageActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TransferSwitchListener implements CompoundButton.OnCheckedChangeListener {

	private TransferMessageActivity activity;

	public TransferSwitchListener(TransferMessageActivity acitivity) {
		this.activity = acitivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!isChecked) {
			// 删除数据库中记录，本地存储清空
			this.activity.transferDbHelper.db.execSQL("delete from transform");
			this.activity.phoneNumEdit.setEnabled(true);
			this.activity.phoneNumEdit.setText("");
			// CompoundButton notifies its listener only when the checked state actually changes,
			// so setting the value it already has does not run this method again.
			this.activity.transferSwitch.setChecked(false);
			this.activity
					.showToastRes(R.string.message_transfer_close);
			return;
		}

			String phoneNum = this.activity.phoneNumEdit.getText().toString();
			// Accepts exactly 11 digits that start with 13, 14, 17 or 18 followed by any digit, or
			// with 15 followed by any digit except 4. For example, 15812345678 passes and
			// 15412345678 fails.
			Pattern pattern = Pattern.compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$"); //验证手机号是否合法
			Matcher matcher = pattern.matcher(phoneNum);
			if (matcher.matches()) {
				FilePair filePair = new FilePair();
				filePair.key = phoneNum;
				filePair.value = "0";
				// The number and flag are bound as SQL arguments rather than concatenated into the
				// statement.
				this.activity.transferDbHelper.db.execSQL("insert into transform (phonenum, onoroff) values (?,?)", new String[]{filePair.key, filePair.value});
				this.activity.phoneNumEdit.setEnabled(false);
				this.activity.transferSwitch.setChecked(true);
				this.activity
						.showToastRes(R.string.message_transfer_open);
			} else {
				this.activity.phoneNumEdit.setEnabled(true);
				this.activity.transferSwitch.setChecked(false);
				this.activity.showToastRes(
								R.string.message_transfer_phone_number_error);
			}
	}
}
