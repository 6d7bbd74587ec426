package unnamed;

import android.content.DialogInterface;

/**
 * Clears the anchor's selected state each time the picker closes.
 */
final class DismissListener3 implements DialogInterface.OnDismissListener
{
	private PickerDialog picker;


	DismissListener3(PickerDialog dlg)
	{
		picker = dlg;
	}


	@Override
	public final void onDismiss(DialogInterface dialog)
	{
		PickerDialog.resetSelection(picker.anchor, false);
	}

}
