/*
 * Turns the sending thread's result codes into UI feedback on the handler's thread: 1 means all
 * messages were handed off, 3 a failure, 4 a missing send permission. Each case shows a toast,
 * dismisses the owner's progress dialog if it is showing, and tells the listener true only for
 * code 1.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.ralreno.cqyd.R;

final class SendResultHandler extends Handler {
	private SmsInviter owner;
	 
	
	SendResultHandler( SmsInviter owner){
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Any other code is ignored and leaves the dialog up.
		switch (msg.what) {
		case 1:
			AppUtils.makeResultToast(owner.context, owner.context.getString(R.string.send_sms_success), Gravity.CENTER, 0, 0, Toast.LENGTH_SHORT).show();
			if(owner.progressDialog!=null && owner.progressDialog.isShowing()){
				owner.progressDialog.dismiss();
		    }
			// listener is optional and is set by the caller on SmsInviter.
			if(owner.listener != null){
				owner.listener.onResult(true);
			}
			break;
		case 3:
			AppUtils.makeResultToast(owner.context, owner.context.getString(R.string.send_sms_fail), Gravity.CENTER, 0, 0, Toast.LENGTH_SHORT).show();
			if(owner.progressDialog!=null && owner.progressDialog.isShowing()){
		            owner.progressDialog.dismiss();
		        }
			if(owner.listener != null){
				owner.listener.onResult(false);
			}
			break;
		case 4:
			AppUtils.makeResultToast(owner.context, owner.context.getString(R.string.no_right_sendsms), Gravity.CENTER, 0, 0, Toast.LENGTH_SHORT).show();
			if(owner.progressDialog!=null && owner.progressDialog.isShowing()){
	            owner.progressDialog.dismiss();
	        }
			if(owner.listener != null){
				owner.listener.onResult(false);
			}
			break;
		}
	}
	 
}
