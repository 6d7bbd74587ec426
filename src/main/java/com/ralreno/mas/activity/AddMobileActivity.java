/*
 * Sets up the add-mobile screen: it inflates its layout, keeps the tag input field public for
 * other classes, and attaches separate click listener objects, each given this activity, to the
 * title bar's left and right text views.
 */
package com.ralreno.mas.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;

import unnamed.ContactManager;
import unnamed.LeftClickListener;
import unnamed.RightClickListener;

public class AddMobileActivity extends BaseActivity{
	private TextView leftTitleView, rightTitleView;
	public EditText tagEditText;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The ContactManager is built with this activity but not stored, so any effect comes from
		// its constructor alone.
		new ContactManager(this);
		setContentView(R.layout.addmobile);
		tagEditText = (EditText) findViewById(R.id.addtag_ET_tag);
		leftTitleView = (TextView) findViewById(R.id.common_title_TV_left);
		rightTitleView = (TextView) findViewById(R.id.common_title_TV_right);
		leftTitleView.setOnClickListener(new LeftClickListener(this));
		rightTitleView.setOnClickListener(new RightClickListener(this));
	}

}
