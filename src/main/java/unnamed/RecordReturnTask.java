/*
 * Returns the recording with the stored id through GetRecord. It then uses runOnUiThread to hand a
 * RecordFinishTask to the UI thread, which hides progress and finishes the activity.
 */
package unnamed;

import com.ralreno.core.util.js.GetRecord;
import com.ralreno.oncon.activity.RecordByJSActivity;

public final class RecordReturnTask implements Runnable {
	/**
	 * Package-private so RecordFinishTask can reach the activity.
	 */
	final RecordByJSActivity activity;
	private final String recordId;

	public RecordReturnTask(final RecordByJSActivity activity, final String recordid) {
		this.activity = activity;
		this.recordId = recordid;
	}

	@Override
	public final void run() {
		GetRecord.getInstance(this.activity, null).returnRecord(this.recordId);
		this.activity.runOnUiThread(new RecordFinishTask(this));
	}
}
