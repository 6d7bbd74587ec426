/*
 * Sends the same SMS to a list of numbers off the calling thread while a loading dialog shows. The
 * outcome then reaches an optional listener through SendResultHandler.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.SMSInviteActivity;

import java.util.ArrayList;

public final class SmsInviter extends BaseToastActivity {
	public LoadingDialog progressDialog;
	public InviteResultListener listener;
	/**
	 * Built with Handler's no-Looper constructor, so it binds to the constructing thread's Looper.
	 * Construct this class on a thread that has one, such as the main thread.
	 */
	Handler handler = new SendResultHandler(this);

	public SmsInviter(Context context) {
        super(context);
        progressDialog = new LoadingDialog(context);
    }

    @Override
    public void init(){
         
    }
    
    @Override
    public void release(){
         
    }
    
    public final void sendInvites(ArrayList<String> phones, String smsMsg){
        if(progressDialog!=null && !progressDialog.isShowing()){
            progressDialog.setMessage(context.getString(R.string.send));
            progressDialog.show();
        }
        new Thread(new SmsSendTask(this,phones,smsMsg)).start();
    }
    
    public static class InviteResultListener{
    	public final SMSInviteActivity activity;
    	public InviteResultListener( SMSInviteActivity act){
    		this.activity = act;
    	}
        /**
         * Only success clears the invite input and finishes the activity; failure leaves the
         * screen as it is.
         */
        public void onResult(boolean status){
        	if (status) {
        		SMSInviteActivity.getInputView(activity).setContent("");
	        	activity.finish();
			}
        }
    }
}
