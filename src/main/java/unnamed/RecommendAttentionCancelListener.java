/*
 * Dialog button listener that cancels the dialog it was clicked in. The activity passed to the
 * constructor is neither stored nor used.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.attention.RecommendAttentionActivity;

public final class RecommendAttentionCancelListener implements DialogInterface.OnClickListener {
    public RecommendAttentionCancelListener(RecommendAttentionActivity activity) {
        super();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
