package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;

import java.util.ArrayList;

/**
 * Departments of one level: name and member count. The "zs" entry stands for the level's own
 * department and is shown under the "Department" caption.
 */
public final class DepartmentAdapter extends ItemListAdapter<Department> {
	public DepartmentAdapter(Context context, ArrayList<Department> departments) {
		super(context, departments);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = nameNoteRow(convertView);
		Department dep = items.get(position);
		((TextView) row.getChildAt(0)).setText("zs".equals(dep.deptName)
				? context.getString(R.string.detail_directly_department) : dep.deptName);
		((TextView) row.getChildAt(1)).setText(AppUtils.isBlank(dep.memNum) ? ""
				: String.format(context.getString(R.string.mem_number), dep.memNum));
		return row;
	}
}
