package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;

import java.util.List;

/**
 * Phone numbers of one contact on a detail screen: a tap on a number opens the dialer with it, the
 * button beside it opens an SMS to it.
 */
public final class MobileListAdapter extends ItemListAdapter<String> {
	private final String name;

	public MobileListAdapter(Context context, List<String> mobiles, String name) {
		super(context, mobiles);
		this.name = name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row;
		if (convertView instanceof LinearLayout) {
			row = (LinearLayout) convertView;
		} else {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			int pad = AppUtils.dipToPx(context, 10);
			row.setPadding(pad, pad, pad, pad);
			TextView number = new TextView(context);
			number.setTextSize(16);
			row.addView(number, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			Button sms = new Button(context);
			sms.setText(R.string.sms);
			row.addView(sms, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		final String mobile = items.get(position);
		TextView number = (TextView) row.getChildAt(0);
		number.setText(mobile);
		number.setContentDescription(name);
		number.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", mobile, null)));
			}
		});
		row.getChildAt(1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mobile)));
			}
		});
		return row;
	}

	private void open(Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
