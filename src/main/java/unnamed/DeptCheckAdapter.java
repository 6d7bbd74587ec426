package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.cqyd.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Phone contacts to pick for import, sorted by initial letter, each with a check mark. A tap goes
 * to CheckItemClickListener, which reports the pick to the handler.
 */
public final class DeptCheckAdapter extends BaseAdapter {
	private final Context context;
	ArrayList<Employee> employees;
	final Handler handler;
	/** First row of each initial letter. */
	private final HashMap<String, Integer> letterIndex = new HashMap<String, Integer>();

	static final class CheckTag {
		int position;
		ImageView checkImage;
		TextView letterText;
		TextView nameText;
	}

	public DeptCheckAdapter(Context context, ArrayList<Employee> employees, Handler handler) {
		this.context = context;
		this.handler = handler;
		setData(employees);
	}

	public void setData(ArrayList<Employee> employees) {
		this.employees = employees == null ? new ArrayList<Employee>() : employees;
		letterIndex.clear();
		for (int i = 0; i < this.employees.size(); i++) {
			String letter = letterOf(this.employees.get(i));
			if (!letterIndex.containsKey(letter)) {
				letterIndex.put(letter, i);
			}
		}
	}

	public HashMap<String, Integer> getLetterIndex() {
		return letterIndex;
	}

	private static String letterOf(Employee employee) {
		return AppUtils.isBlank(employee.sortKey) ? AppUtils.getFirstLetter(employee.name) : employee.sortKey;
	}

	@Override
	public int getCount() {
		return employees.size();
	}

	@Override
	public Object getItem(int position) {
		return employees.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckTag tag;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.choose_list_item, null);
			tag = new CheckTag();
			tag.checkImage = (ImageView) convertView.findViewById(R.id.addgroup_chooser);
			tag.letterText = (TextView) convertView.findViewById(R.id.text_first_char_hint);
			tag.nameText = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(tag);
			convertView.setOnClickListener(new CheckItemClickListener(this));
		} else {
			tag = (CheckTag) convertView.getTag();
		}
		tag.position = position;
		Employee employee = employees.get(position);
		String letter = letterOf(employee);
		boolean first = letterIndex.get(letter) != null && letterIndex.get(letter) == position;
		convertView.findViewById(R.id.indexLayout).setVisibility(first ? View.VISIBLE : View.GONE);
		tag.letterText.setText(letter);
		tag.nameText.setText(employee.name + "  " + AppUtils.nullToEmpty(employee.mobile));
		tag.checkImage.setImageResource(PickedContacts.getInstance().containsKey(employee.mobile)
				? R.drawable.btn_check_on_normal : R.drawable.btn_check_off_normal);
		return convertView;
	}
}
