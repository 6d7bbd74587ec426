/*
 * Applies the interact state returned by a successful request. It stores the result string on the
 * activity, then posts 7 if the stored state is "0" and 8 otherwise.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.IMGroupSettingActivity;

/**
 * @Description 修改模式时回调函数
 */
public final class ModifySettingCallback implements LoadingDialogTask.DialogResultCallback {
	private IMGroupSettingActivity activity;

	public ModifySettingCallback( final IMGroupSettingActivity activity) {
		this.activity = activity;
	}

	public final void onResult(final ApiResult result) {
		if ("0".equals(result.code)) {
			// A code other than "0", or a blank result, leaves the stored state unchanged and
			// posts nothing.
			if (!AppUtils.isBlank((String) result.getResult())) {
				IMGroupSettingActivity.setInteractState(this.activity, (String) result.getResult());
				if ("0".equals(IMGroupSettingActivity.getInteractState(this.activity))) {
					IMGroupSettingActivity.getMessageHandler(this.activity).sendEmptyMessage(
							7);
				} else {
					IMGroupSettingActivity.getMessageHandler(this.activity).sendEmptyMessage(
							8);
				}
			}
		}
	}
}
