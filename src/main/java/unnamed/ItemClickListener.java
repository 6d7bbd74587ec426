/*
 * Handles a tap on a picker row: it marks the row as checked, closes the picker and passes the
 * row's label text to the picker's setValue.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.cqyd.R;

public final class ItemClickListener implements AdapterView.OnItemClickListener
{
	private PickerDialog picker;

	public ItemClickListener(PickerDialog dlg)
	{
		picker = dlg;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		ImageView status = (ImageView)view.findViewById(R.id.check_list_item_status);
		status.setSelected(true);
		// Dismissing also triggers the picker's dismiss listener, which clears the anchor view's
		// selected state.
		picker.dismiss();
		TextView label = (TextView)view.findViewById(R.id.check_list_item_label);
		String key = label.getText().toString();
		picker.setValue(key);
	}

}
