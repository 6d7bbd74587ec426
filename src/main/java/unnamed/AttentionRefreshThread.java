/*
 * Decides on its own thread whether to start an AttentionSyncTask for the service's user, reading
 * that user's last attention time from preferences and syncing when none is stored or it is a day
 * old.
 */
package unnamed;

import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.service.NewRecommendAttentionService;

public final class AttentionRefreshThread extends Thread {
	private NewRecommendAttentionService service;

	public AttentionRefreshThread(NewRecommendAttentionService newRecommendAttentionService) {
		this.service = newRecommendAttentionService;
	}

	@Override
	public final void run() {
		 String savedTime = MyApplication.getInstance().appController.preferences.getString("AttentionTime_" + this.service.userId, "");
		 if (AppUtils.isBlank(savedTime)) {
		 	new AttentionSyncTask().execute(new String[0]);
		 	return;
		 }
		 // Long.valueOf throws NumberFormatException if the stored text is not a decimal number,
		 // which ends this thread without syncing.
		 long time = Long.valueOf(savedTime);
		 // refresh at most once a day
		 if (System.currentTimeMillis() - time >= 86400000) {
		 	new AttentionSyncTask().execute(new String[0]);
		 }
	}
}
