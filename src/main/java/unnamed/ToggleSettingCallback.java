/*
 * On a successful request, flips the activity's interact state between "1" and "0". It posts 7
 * when the new state is "0" and 8 when it is "1".
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.IMGroupSettingActivity;

/**
 * @Description 切换模式时回调函数
 */
public final class ToggleSettingCallback implements LoadingDialogTask.DialogResultCallback {
	private IMGroupSettingActivity activity;

	public ToggleSettingCallback( final IMGroupSettingActivity activity) {
		this.activity = activity;
	}

	public final void onResult(final ApiResult result) {
		if ("0".equals(result.code)) {
			if ("1".equals(IMGroupSettingActivity.getInteractState(this.activity))) {
				IMGroupSettingActivity.setInteractState(this.activity, "0");
				IMGroupSettingActivity.getMessageHandler(this.activity).sendEmptyMessage(
						7);
			} else {
				IMGroupSettingActivity.setInteractState(this.activity, "1");
				IMGroupSettingActivity.getMessageHandler(this.activity).sendEmptyMessage(
						8);
			}
		}
	}
}
