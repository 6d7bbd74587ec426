package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Country list. Each entry reads "name +code": the name is what comes before the last space, the
 * code what starts at the last "+". Tapping a row returns the code ("key_country_code") and the
 * name ("key_country_code2") to the caller.
 */
public final class CountryCodeAdapter extends ItemListAdapter<String> {
	private final Activity activity;
	private final HashMap<String, Integer> letterPositions = new HashMap<String, Integer>();

	public CountryCodeAdapter(Activity activity, ArrayList<String> items) {
		super(activity, null);
		this.activity = activity;
		setItems(items);
	}

	/** Shows a copy of the given entries and indexes the first row of each initial letter. */
	public void setItems(ArrayList<String> items) {
		this.items = new ArrayList<String>(items);
		letterPositions.clear();
		for (int i = 0; i < this.items.size(); i++) {
			String letter = AppUtils.getFirstLetter(getName(this.items.get(i)));
			if (!letterPositions.containsKey(letter)) {
				letterPositions.put(letter, i);
			}
		}
	}

	public HashMap<String, Integer> getLetterPositions() {
		return letterPositions;
	}

	public static String getName(String entry) {
		int plus = entry.lastIndexOf('+');
		return (plus < 0 ? entry : entry.substring(0, plus)).trim();
	}

	public static String getCode(String entry) {
		int plus = entry.lastIndexOf('+');
		return plus < 0 ? "" : entry.substring(plus).trim();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row;
		if (convertView instanceof LinearLayout) {
			row = (LinearLayout) convertView;
		} else {
			row = new LinearLayout(activity);
			row.setGravity(Gravity.CENTER_VERTICAL);
			int pad = AppUtils.dipToPx(activity, 12);
			row.setPadding(pad, pad, pad * 3, pad);
			TextView name = new TextView(activity);
			name.setTextSize(16);
			row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			TextView code = new TextView(activity);
			code.setTextSize(16);
			row.addView(code);
		}
		final String entry = items.get(position);
		((TextView) row.getChildAt(0)).setText(getName(entry));
		((TextView) row.getChildAt(1)).setText(getCode(entry));
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("key_country_code", getCode(entry));
				data.putExtra("key_country_code2", getName(entry));
				activity.setResult(Activity.RESULT_OK, data);
				activity.finish();
			}
		});
		return row;
	}
}
