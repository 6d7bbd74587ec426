/*
 * Inflates fc_detailtext_item into this LinearLayout when it is built from XML, so the layout file
 * alone defines what it shows.
 */
package com.ralreno.oncon.activity.friendcircle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ralreno.cqyd.R;

public class FC_DetalLayout extends LinearLayout{

	public FC_DetalLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	@SuppressLint("NewApi")
	public FC_DetalLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}


	/**
	 * Both constructors call this after super, so the children exist once construction ends.
	 */
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.fc_detailtext_item, this);

		findViewById(R.id.friendcircle_comment_root);
		findViewById(R.id.friendcircle_content);
	}
}
