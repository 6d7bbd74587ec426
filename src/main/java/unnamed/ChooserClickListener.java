/*
 * Removes a tapped entry from a ChooserSelectedListView, reading the entry's id and its owning
 * adapter from tags stored on the tapped view.
 */
package unnamed;

import android.view.View;
import android.widget.BaseAdapter;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.im.contact.ChooserSelectedListView;

public final class ChooserClickListener implements View.OnClickListener {
    private ChooserSelectedListView listView;

    public ChooserClickListener(ChooserSelectedListView listView) {
        this.listView = listView;
    }

    public final void onClick(View v) {
        String id = (String) v.getTag(R.id.tag_onconid);
        BaseAdapter adapter = (BaseAdapter) v.getTag(R.id.tag_adapter);
        // Views whose id equals ignoredViewId keep their selection; for all others unselect runs
        // before invalidate, so the redraw already shows the removal.
        if (v.getId() != ChooserSelectedListView.ignoredViewId) {
            listView.unselect(id, adapter);
            listView.invalidate();
        }
    }
}
