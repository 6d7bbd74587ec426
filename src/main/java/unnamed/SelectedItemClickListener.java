/*
 * Removes a member from the selected-items view when its chip is clicked. The id and the adapter
 * to update come from tags stored on the clicked view.
 */
package unnamed;

import android.view.View;
import android.widget.BaseAdapter;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.contactchoose.ChooserSelectedListView;

public final class SelectedItemClickListener implements View.OnClickListener {
    private ChooserSelectedListView listView;
    
    
    public SelectedItemClickListener(ChooserSelectedListView listView) {
        this.listView = listView;
    }
    
    @Override
    public final void onClick(View v) {
        final String onconId = (String) v.getTag(R.id.tag_onconid);
        final BaseAdapter adapter = (BaseAdapter) v.getTag(R.id.tag_adapter);
        // A click on the view whose id equals ChooserSelectedListView.viewId is ignored. Any other
        // view removes its item through the tagged adapter and is redrawn.
        if (v.getId() != ChooserSelectedListView.viewId) {
            this.listView.removeItem(onconId, adapter);
            this.listView.invalidate();
        }
    }
}
