/*
 * Fragment version of the list refresh loop. Until MessageListFragment.destroyed is set, it wakes
 * every two seconds. When dataChangedFlag is set and at least a second has passed since the
 * fragment's lastTime, it clears the flag and sends message 6 to the fragment's handler.
 */
package unnamed;

import android.content.Intent;

import com.ralreno.oncon.application.MyApplication;

final class PollingThread extends Thread {
	private MessageListFragment holder;
    PollingThread(MessageListFragment msgsFragment) {
        super();
        this.holder = msgsFragment;
    }

    @Override
    public final void run() {
        // destroyed and both flags are static, so every fragment instance shares them. lastTime
        // and handler belong only to the fragment passed in.
        while (!MessageListFragment.destroyed) {
            if (MessageListFragment.dataChangedFlag.get()) {
                if (System.currentTimeMillis() - holder.lastTime >= 1 * 1000l) {
                    holder.lastTime = System.currentTimeMillis();
                    MessageListFragment.dataChangedFlag.set(false);
                    holder.handler.sendEmptyMessage(6);
                    // refreshFlag gates the ONCON_IM_RECVNEWMSG broadcast and is cleared after
                    // sending, so each time the flag is set yields at most one broadcast.
                    if(MessageListFragment.refreshFlag.get()){
                    	Intent intent = new Intent("ONCON_IM_RECVNEWMSG");
						MyApplication.getInstance().sendBroadcast(intent);
						MessageListFragment.refreshFlag.set(false);
                    }
                }
            } else {
            	// Moving lastTime while idle makes the one-second gap count from the latest quiet
            	// pass.
            	holder.lastTime = System.currentTimeMillis();
            }
            try {
                Thread.sleep(2 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
