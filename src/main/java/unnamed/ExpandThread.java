/*
 * Background thread that drives the expand animation of an SmsHistoryItemView by posting
 * successive heights in msg.what to a handler, which resizes the text view. Clearing expandable at
 * the end makes the row's next click collapse it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class ExpandThread extends Thread {
	private SmsHistoryItemView owner;
	private final Handler handler;

	ExpandThread(SmsHistoryItemView owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public final void run() {
		// grow the height by 10 every 10 ms until the full height is reached
		int currentOffset = owner.lineHeight;
		while (true) {
			currentOffset += 10;
			// Example: lineHeight 30 and totalHeight 75 post 40, 50, 60 and 70; 80 fails this
			// test, so the exact 75 is posted last.
			if (currentOffset < owner.totalHeight) {
				Message msg = new Message();
				msg.what = currentOffset;
				handler.sendMessage(msg);
				try {
					Thread.sleep(10L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				owner.expandable = false;
				Message msg = new Message();
				msg.what = owner.totalHeight;
				handler.sendMessage(msg);
				break;
			}
		}
		super.run();
	}
}
