/*
 * Redraws one row: it takes the message at a fixed position from the adapter reached through the
 * AdapterHolder and asks that adapter to fill the saved view with it.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.api.SIXmppMessage;

final class ViewRefreshRunnable implements Runnable {
    private AdapterHolder owner;
    private final int position;
    private final View view;
    
    ViewRefreshRunnable(AdapterHolder sysMessageAdapter, int position, View v) {
    	super();
        this.owner = sysMessageAdapter;
        this.position = position;
        this.view = v;
    }
    
    @Override
    public final void run() {
    	// The position is fixed when this is built, so the message list must still hold that index
    	// when this runs.
    	SIXmppMessage m = owner.adapter.messages.get(position);
    	owner.adapter.setContent(m, view);
    }
}
