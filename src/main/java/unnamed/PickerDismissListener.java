/*
 * On every dismissal, including cancel, clears the selected state of the picker's anchor view and
 * of its direct children.
 */
package unnamed;

import android.content.DialogInterface;

final class PickerDismissListener implements DialogInterface.OnDismissListener
{
	private PickerDialog picker;


	PickerDismissListener(PickerDialog dlg)
	{
		picker = dlg;
	}


	@Override
	public final void onDismiss(DialogInterface dialog)
	{
		PickerDialog.resetSelection(picker.anchor, false);
	}

}
