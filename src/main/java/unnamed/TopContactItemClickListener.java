/*
 * Item click listener with an empty handler, so tapping an item triggers nothing. The activity
 * passed in is not kept.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.TopContactActivity;

public final class TopContactItemClickListener implements AdapterView.OnItemClickListener {
    public TopContactItemClickListener(TopContactActivity activity) {
        super();
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
