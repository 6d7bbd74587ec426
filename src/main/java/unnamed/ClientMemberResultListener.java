/*
 * Bridges a LoadingDialogTask result to the uninstalled-member list activity's handler.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.UnInstalledClientMemListActivity;

public final class ClientMemberResultListener implements LoadingDialogTask.DialogResultCallback {
	private UnInstalledClientMemListActivity.MemberHandler holder;

	public ClientMemberResultListener(UnInstalledClientMemListActivity.MemberHandler holder) {
		this.holder = holder;
	}

	@Override
	public final void onResult(ApiResult result) {
		// Only result code "0" is forwarded, as message what 0 with getResult() as obj; any other
		// code, including null, is dropped.
		if ("0".equals(result.code)) {
			// holder is the activity's own handler.
			this.holder.obtainMessage(0, result.getResult()).sendToTarget();
		}
	}
}
