package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;

import java.util.ArrayList;

/**
 * Departments of one level: name and member count. The "zs" entry stands for the level's own
 * department and is shown under the "Department" caption.
 */
public final class DepartmentAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<Department> departments;

	public DepartmentAdapter(Context context, ArrayList<Department> departments) {
		this.context = context;
		this.departments = departments;
	}

	@Override
	public int getCount() {
		return departments == null ? 0 : departments.size();
	}

	@Override
	public Object getItem(int position) {
		return departments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row;
		if (convertView instanceof LinearLayout) {
			row = (LinearLayout) convertView;
		} else {
			row = new LinearLayout(context);
			row.setGravity(Gravity.CENTER_VERTICAL);
			int pad = AppUtils.dipToPx(context, 12);
			row.setPadding(pad, pad, pad, pad);
			TextView name = new TextView(context);
			name.setTextSize(16);
			row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			row.addView(new TextView(context));
		}
		Department dep = departments.get(position);
		((TextView) row.getChildAt(0)).setText("zs".equals(dep.deptName)
				? context.getString(R.string.detail_directly_department) : dep.deptName);
		((TextView) row.getChildAt(1)).setText(AppUtils.isBlank(dep.memNum) ? ""
				: String.format(context.getString(R.string.mem_number), dep.memNum));
		return row;
	}
}
