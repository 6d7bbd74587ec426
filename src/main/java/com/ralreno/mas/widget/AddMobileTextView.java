/*
 * Custom RelativeLayout that fills itself with the addmobile_textview layout; each of the three
 * constructors inflates it the same way, so it works both when built in code and from XML.
 */
package com.ralreno.mas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ralreno.cqyd.R;

public class AddMobileTextView extends RelativeLayout {

	public AddMobileTextView(Context context) {
		super(context);
		initViews();
	}

	public AddMobileTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public AddMobileTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	private void initViews() {
		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		layoutInflater.inflate(R.layout.addmobile_textview, this);
		findViewById(R.id.addmobile_textview_TV);
	}
	

}
