/*
 * Forwards the send-code ApiResult to RegisterActivity1's handler as message 1. It reaches the
 * activity through the originating RegisterSendCodeListener.
 */
package unnamed;

import com.ralreno.oncon.activity.RegisterActivity1;

final class RegisterSendCodeResultListener implements LoadingDialogTask.DialogResultCallback {
	
	private RegisterSendCodeListener listener;

	RegisterSendCodeResultListener(RegisterSendCodeListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onResult(final ApiResult pResult) {
		RegisterActivity1.getHandler(listener.activity).obtainMessage(1, pResult).sendToTarget();
	}
}
