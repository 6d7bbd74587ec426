/*
 * Clears the recommendation list for the activity's owner. It deletes every attention_recommend
 * row whose account matches ownerId, reloads the list from the DAO and pushes it into the adapter.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.attention.RecommendAttentionActivity;

public final class RecommendClearListener implements DialogInterface.OnClickListener {
    private RecommendAttentionActivity activity;

    public RecommendClearListener(RecommendAttentionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The button index is not checked, so any button wired to this listener clears the list.
        dialog.cancel();
        AttentionRecommendDao dao = this.activity.attentionManager;
        String ownerId = this.activity.ownerId;
        dao.db.delete("attention_recommend", "account = ?",
                new String[] { ownerId });
        this.activity.recommendList = this.activity.attentionManager
                .getByAccount(this.activity.ownerId);
        this.activity.adapter.setItems(this.activity.recommendList);
        this.activity.adapter.notifyDataSetChanged();
    }
}
