/*
 * Opens the contact search screen for a result with request code 999, after hiding the activity's
 * title view. Passing 0 and 0 to overridePendingTransition turns off the enter and exit
 * animations.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.TopContactActivity;
import com.ralreno.oncon.app.im.ui.ContactSearchActivity;

public final class TopContactSearchClickListener implements View.OnClickListener {
    private TopContactActivity activity;

    public TopContactSearchClickListener(TopContactActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        TopContactActivity.getTitleView(this.activity).setVisibility(View.GONE);
        Intent intent = new Intent(this.activity, ContactSearchActivity.class);
        this.activity.startActivityForResult(intent, 999);
        this.activity.overridePendingTransition(0, 0);
    }

}
