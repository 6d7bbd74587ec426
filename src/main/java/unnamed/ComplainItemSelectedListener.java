/*
 * Toggles a complaint reason when a list item is selected. It flips the matching CheckListItem's
 * selected flag, updates the activity's collection of selected reason numbers and redraws the
 * list. optionList, selectionItems and the list adapter must share positions, because one index
 * addresses all three.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralreno.oncon.activity.connections.ComplainActivity;

import java.util.ArrayList;
import java.util.LinkedList;

public final class ComplainItemSelectedListener implements AdapterView.OnItemSelectedListener {
    private ComplainActivity activity;
    private final ArrayList optionList;
    private final LinkedList selectionItems;
    private final ListView listView;

    public ComplainItemSelectedListener(ComplainActivity activity, ArrayList optionList, LinkedList selectionItems, ListView listView) {
        super();
        this.activity = activity;
        this.optionList = optionList;
        this.selectionItems = selectionItems;
        this.listView = listView;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if(ComplainActivity.getSelectedReasons(this.activity).contains(this.optionList.get(position))) {
            ((CheckListItem)this.selectionItems.get(position)).selected = false;
            // Reason numbers are stored one-based, so selecting position 2 stores 3. Boxing with
            // Integer.valueOf selects remove(Object), so a List drops that value rather than the
            // element at an index.
            ComplainActivity.getSelectedReasons(this.activity).remove(Integer.valueOf(position + 1));
        }
        else {
            ((CheckListItem)this.selectionItems.get(position)).selected = true;
            ComplainActivity.getSelectedReasons(this.activity).add(position + 1);
        }

        ((CheckListAdapter)this.listView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
