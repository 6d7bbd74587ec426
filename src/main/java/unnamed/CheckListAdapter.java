/*
 * Shows labelled check items, each row with the item's label and a selected or unselected icon
 * chosen from its selected flag. When a selection listener is given, every row gets a click
 * listener that reads this adapter's package-visible listener and mode fields.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;

import java.util.List;

public final class CheckListAdapter extends ArrayAdapter<CheckListItem> {

    AdapterView.OnItemSelectedListener listener;
    private int layoutRes;
    int mode;

    public CheckListAdapter(final Context context,
            final int layoutResourceId, final List<CheckListItem> objects,
            AdapterView.OnItemSelectedListener listener) {
        // Defaults mode to 1, the only mode in which row clicks do anything.
        this(context, layoutResourceId, objects, listener, 1);
    }

    public CheckListAdapter(final Context context,
            final int layoutResourceId, final List<CheckListItem> objects,
            AdapterView.OnItemSelectedListener listener, final int mode) {

        super(context, layoutResourceId, objects);
        layoutRes = layoutResourceId;
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public final View getView(int position, View view,
            ViewGroup parent) {
        // A new LinearLayout is inflated for every row and view is never reused, so each call
        // costs a full inflate.
        LinearLayout convertView = new LinearLayout(getContext());
        ((LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutRes,
                convertView, true);

        CheckListItem checkListItem = getItem(position);
        ((TextView) convertView.findViewById(R.id.check_list_item_label))
                .setText(checkListItem.label);

        ImageView holder = (ImageView) convertView
                .findViewById(R.id.check_list_item_status);
        // The icon is set again on every call from the item's current flag, so redrawing after the
        // flag changes shows the new state.
        if (checkListItem.selected) {
            holder.setImageResource(R.drawable.purpose_select_icon);
        } else {
            holder.setImageResource(R.drawable.purpose_un_select_icon);
        }

        // Without a listener, rows get no click handler, so taps do nothing.
        if (listener != null) {
            convertView.setOnClickListener(new CheckListItemClickListener(this,
                    position, checkListItem));
        }
        return convertView;
    }
}
