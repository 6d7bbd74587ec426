/*
 * Runs on a worker thread, sends one text to each number in turn, and posts a result code to the
 * owner's handler.
 */
package unnamed;

import android.telephony.SmsManager;

import java.util.ArrayList;
import java.util.Iterator;

final class SmsSendTask implements Runnable{
	private final ArrayList phones;
    private final String message;
    private SmsInviter owner;

    
    SmsSendTask( SmsInviter owner, ArrayList phones, String message){
    	this.owner = owner;
        this.phones = phones;
        this.message = message;
    }
    @Override
    public final void run() {
        SmsManager manager = SmsManager.getDefault();
        try {
			// A null or empty list still reports code 1.
			if(phones!=null && phones.size() > 0) {
			    Iterator iterator = phones.iterator();
			    while (iterator.hasNext()) {
		            String phone = (String) iterator.next();
		            // No sent or delivery intents are passed, so code 1 only means that each call
		            // returned without throwing. A failure partway through leaves the earlier
		            // messages already sent.
		            manager.sendTextMessage(phone, null, message, null, null);
		        }
			}
			owner.handler.sendEmptyMessage(1);
        } catch (SecurityException ex) {
        	if(ex.getMessage().indexOf("android.permission.SEND_SMS")>=0){
        		owner.handler.sendEmptyMessage(4);
        	}
        } catch (Exception e) {
        	owner.handler.sendEmptyMessage(3);
        }

    }
}
