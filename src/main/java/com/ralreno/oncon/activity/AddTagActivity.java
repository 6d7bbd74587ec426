/*
 * Lets the user type a tag name and, on the title bar's right button, hands the text to a
 * ContactManager to add as a label; the left button closes the screen without saving.
 */
package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ralreno.cqyd.R;

import unnamed.ContactManager;
import unnamed.BaseToastActivity;

/**
 * 添加标签
 */
public class AddTagActivity extends BaseActivity {
	private EditText tagET;
	private BaseToastActivity presenter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Held as the base type and cast back to ContactManager when saving.
		presenter = new ContactManager(this);
		setContentView(R.layout.addtag);
		tagET = (EditText) findViewById(R.id.addtag_ET_tag);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.common_title_TV_left) {
			finish();
		} else if (v.getId() == R.id.common_title_TV_right) { // 保存联系人标签
			((ContactManager) presenter).addLabel(tagET.getText().toString());
		}
	}
	
}
