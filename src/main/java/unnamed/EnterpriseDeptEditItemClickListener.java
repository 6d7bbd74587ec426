/*
 * Handles a pick in the parent dialog: it dismisses the dialog, takes the department at the
 * clicked position in activity.branches as the new parent and shows its name. The position indexes
 * the same list the dialog was built from.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.enterprise.EnterpriseDeptEditActivity;

public final class EnterpriseDeptEditItemClickListener implements AdapterView.OnItemClickListener {
	private EnterpriseDeptEditActivity activity;
	public EnterpriseDeptEditItemClickListener(EnterpriseDeptEditActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(final AdapterView<?> parent, final View v,
			final int position, final long id) {
		activity.branchListAdapter.dismiss();
		activity.parentDept = activity.branches.get(position);
		activity.chooseBranchText.setText(activity.parentDept.name);
	}
}
