/*
 * Click listener that opens AddTagActivity from the self-info screen with a plain explicit intent,
 * so nothing is passed to the new screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.AddTagActivity;
import com.ralreno.oncon.activity.MngSelfInfoActivity;

public final class OpenAddTagClickListener implements View.OnClickListener {

    private MngSelfInfoActivity activity;

    public OpenAddTagClickListener(MngSelfInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, AddTagActivity.class);
        activity.startActivity(intent);
    }
}
