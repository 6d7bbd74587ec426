/*
 * An array adapter for the picker list. It draws each row with a check status view that is
 * switched on only for the row matching the picker's current selection.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ralreno.cqyd.R;

public final class PickerAdapter extends ArrayAdapter<String>
{
	private PickerDialog picker;


	public PickerAdapter(PickerDialog dlg, Context context, int resource, int textViewResourceId, String[] objects)
	{
		// Rows use check_list_item_view and its label id whatever resource arguments are given.
		super(context, R.layout.check_list_item_view, R.id.check_list_item_label, objects);
		picker = dlg;
	}


	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View view = super.getView(position, convertView, parent);
		View status = view.findViewById(R.id.check_list_item_status);
		// Rows are recycled, so the status is set in both branches. getPosition compares
		// case-sensitively, so a null or unlisted selection leaves every row unchecked.
		if (position != super.getPosition(picker.selected))
		{
			status.setSelected(false);
		}
		else
		{
			status.setSelected(true);
		}
		return view;
	}

}
