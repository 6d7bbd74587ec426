package com.ralreno.oncon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Overlay shown during a call with a colleague's name, number and organization. Tapping it, or
 * its close mark, calls the close listener.
 */
public class CallerIDView extends LinearLayout {
	private TextView nameView;
	private TextView numberView;
	private TextView infoView;
	private TextView closeView;

	public CallerIDView(Context context) {
		super(context);
		initViews(context);
	}

	public CallerIDView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		setBackgroundColor(0xE0303A48);
		setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		nameView = newText(context, 18);
		numberView = newText(context, 14);
		infoView = newText(context, 14);
		texts.addView(nameView);
		texts.addView(numberView);
		texts.addView(infoView);
		addView(texts, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		closeView = newText(context, 22);
		closeView.setText("\u00d7");
		closeView.setPadding(padding, 0, padding, 0);
		addView(closeView);
	}

	private TextView newText(Context context, int sp) {
		TextView view = new TextView(context);
		view.setTextColor(0xFFFFFFFF);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		return view;
	}

	public final void setCallerName(String name) {
		nameView.setText(name);
	}

	public final void setPhoneNumber(String number) {
		numberView.setText(number);
	}

	public final void setCallerInfo(String info) {
		infoView.setText(info);
	}

	public final void setCloseListener(View.OnClickListener listener) {
		closeView.setOnClickListener(listener);
		setOnClickListener(listener);
	}
}
