/*
 * Applies a pick from a two-choice dialog by writing the matching getSexOptions entry into
 * getSexValueView.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.ConsummationInfoActivity;

public final class DescriptionChoiceListener implements
		DialogInterface.OnClickListener {
	private ConsummationInfoActivity activity;

	public DescriptionChoiceListener(ConsummationInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only index 0 selects the first option. Every other value, including negative button
		// codes, shows the second.
		if (which == 0) {
			ConsummationInfoActivity.getSexValueView(activity).setText(ConsummationInfoActivity.getSexOptions(activity)[0]);
		} else {
			ConsummationInfoActivity.getSexValueView(activity).setText(ConsummationInfoActivity.getSexOptions(activity)[1]);
		}
	}
}
