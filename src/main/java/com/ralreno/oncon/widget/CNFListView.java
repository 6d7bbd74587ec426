package com.ralreno.oncon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Member list of a conference.
 */
public class CNFListView extends ListView {

	public CNFListView(Context context) {
		super(context);
	}

	public CNFListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
