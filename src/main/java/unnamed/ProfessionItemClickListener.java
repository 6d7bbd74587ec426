/*
 * Handles taps in a profession picker that goes down one level per tap. Each tap appends the
 * chosen id and name to the activity's accumulated values. At the last level the joined ids and
 * names go back to the caller and the activity finishes; otherwise the next level is loaded into
 * the same adapter.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.ProfessionInfoActivity;

import java.util.ArrayList;

public final class ProfessionItemClickListener implements AdapterView.OnItemClickListener {
	
	private ProfessionInfoActivity activity;
	
	public ProfessionItemClickListener(ProfessionInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// The item comes from the list view's adapter at the tapped position, so it belongs to the
		// level currently shown.
		final ProfessionItem selected = ((ProfessionItem) ProfessionInfoActivity.getListView(this.activity).getAdapter().getItem(position));
		if (ProfessionInfoActivity.getAdapter(this.activity).isLastLevel) {
			this.activity.appendId(selected.id);
			this.activity.appendName(selected.name);

			final Intent data = new Intent();
			data.putExtra("ID", ProfessionInfoActivity.getIdsText(this.activity));
			data.putExtra("Info", ProfessionInfoActivity.getNamesText(this.activity));
			// The caller receives result code 10003 with the ID and Info extras.
			this.activity.setResult(10003, data);
			this.activity.finish();
		} else {
			// Above the last level the type fields are used, and typeId selects which sub-level is
			// loaded.
			this.activity.appendId(selected.typeId);
			this.activity.appendName(selected.typeName);
			final ArrayList items = ProfessionInfoActivity.loadSubProfessions(this.activity, selected.typeId);
			ProfessionInfoActivity.getAdapter(this.activity).setData(items, true);
		}
	}
}
