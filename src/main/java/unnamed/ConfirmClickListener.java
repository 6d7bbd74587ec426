/*
 * Ends the contact chooser by returning the selected ids to the caller and closing the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.app.contactchoose.ContactChooseActivity;

import java.util.ArrayList;

public final class ConfirmClickListener implements android.view.View.OnClickListener {
    private ContactChooseActivity activity;
    
    
    public ConfirmClickListener(ContactChooseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        // The ids come from the chooser's selected-items view. They are handed back under the
        // extra "members" with RESULT_OK before finish().
        ArrayList<String> selectedIds = ContactChooseActivity.getSelectedListView(activity).getSelectedIds();
        Intent intent = new Intent().putExtra("members", selectedIds);
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}
