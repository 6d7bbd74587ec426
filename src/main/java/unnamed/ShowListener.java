/*
 * Each time the picker appears, refreshes its selection from getValue and scrolls the list to that
 * item.
 */
package unnamed;

import android.content.DialogInterface;

final class ShowListener implements DialogInterface.OnShowListener
{
	private PickerDialog picker;


	ShowListener(PickerDialog dlg)
	{
		picker = dlg;
	}


	@Override
	public final void onShow(DialogInterface dialog)
	{
		picker.selected = picker.getValue();
		// indexOf returns -1 for a value that is not in items, and max turns that into row 0.
		int pos = Math.max(0, PickerDialog.indexOf(picker.items, picker.selected));
		picker.listView.setSelection(pos);
	}

}
