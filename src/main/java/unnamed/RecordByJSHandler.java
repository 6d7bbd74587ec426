/*
 * UI handler for the recording screen. Message 0 starts the amplitude view and sets the pressed
 * speaker background, and message 1 stops it and restores the normal background.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.RecordByJSActivity;

public final class RecordByJSHandler extends Handler {
	
	private RecordByJSActivity activity;
	
	public RecordByJSHandler(RecordByJSActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message pMessage) {
		// Any other what value is ignored.
		switch (pMessage.what) {
		case 0:
			RecordByJSActivity.getAmplitudeView(this.activity).start();
			RecordByJSActivity.getRecordButton(this.activity).setBackgroundResource(R.drawable.bg_im_speaker_h);
			break;

		case 1:
			RecordByJSActivity.getAmplitudeView(this.activity).stop();
			RecordByJSActivity.getRecordButton(this.activity).setBackgroundResource(R.drawable.bg_im_speaker_n);
			break;
		}
	}
}
