package com.ralreno.oncon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The "+" entry placed after the tags; the screen opens its tag editor from its click.
 */
public class AddTagTextView extends TextView {

	public AddTagTextView(Context context) {
		super(context);
		init();
	}

	public AddTagTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		setText("+");
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		setGravity(Gravity.CENTER);
		setPadding(padding * 2, padding / 2, padding * 2, padding / 2);
		setBackgroundColor(0xFFE0E0E0);
	}
}
