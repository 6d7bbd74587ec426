/*
 * Lets the user choose who may view a post. onCreate reads the visibility type, the group flag and
 * the reader list from the launching Intent and shows them in a radio group, a checkbox and a
 * reader grid. The radio and checkbox listeners receive this activity and can change its state
 * through the static setRightType and setGroupType. The reader row opens ContactChooseActivity
 * under request code 0. Confirming returns right, groupVisible and members with RESULT_OK, and
 * going back finishes with no result.
 */
package com.ralreno.oncon.app.blog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.contactchoose.ContactChooseActivity;

import java.util.ArrayList;

import unnamed.GroupCheckedListener;
import unnamed.MemberAdapter;
import unnamed.RightCheckedListener;

public class SetRightActivity extends BaseActivity {

	private RadioGroup rightGroup;
	private CheckBox groupCheckBox;
	private GridView readerGrid;
	private RelativeLayout groupRow;
	private RelativeLayout readerRow;
	private MemberAdapter readerAdapter;
	private ArrayList<String> readers = new ArrayList<String>();
	/**
	 * Same meaning as in the caller: 0 lets everyone view, and any other value restricts viewing.
	 */
	private int rightType = 1;
	/**
	 * 0 means the whole group may view; it matches a checked groupCheckBox.
	 */
	private int groupVisible = 0;

	public static void setGroupType(SetRightActivity activity, int groupVisible) {
		activity.groupVisible = groupVisible;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_blog_set_right);
		rightGroup = (RadioGroup) findViewById(R.id.set_right);
		groupCheckBox = (CheckBox) findViewById(R.id.set_right_group);
		readerGrid = (GridView) findViewById(R.id.choose_reader_gv);
		groupRow = (RelativeLayout) findViewById(R.id.set_right_group_rl);
		readerRow = (RelativeLayout) findViewById(R.id.choose_reader_rl);
		rightType = getIntent().getIntExtra("right", 1);
		groupVisible = getIntent().getIntExtra("groupVisible", 0);
		readers = getIntent().hasExtra("members") ? (ArrayList<String>) getIntent().getExtras().getSerializable("members") : new ArrayList<String>();
		// The first radio child stands for open viewing and the second for restricted viewing; the
		// group and reader rows appear only for restricted viewing.
		if (rightType == 0) {
			((RadioButton) rightGroup.getChildAt(0)).setChecked(true);
			groupRow.setVisibility(View.GONE);
			readerRow.setVisibility(View.GONE);
		} else {
			((RadioButton) rightGroup.getChildAt(1)).setChecked(true);
			groupRow.setVisibility(View.VISIBLE);
			readerRow.setVisibility(View.VISIBLE);
			if (groupVisible == 0) {
				groupCheckBox.setChecked(true);
			} else {
				groupCheckBox.setChecked(false);
			}
		}
		readerAdapter = new MemberAdapter(this, readers);
		readerGrid.setAdapter(readerAdapter);
		rightGroup.setOnCheckedChangeListener(new RightCheckedListener(SetRightActivity.this));
		groupCheckBox.setOnCheckedChangeListener(new GroupCheckedListener(SetRightActivity.this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// switching to restricted reading resets the group option to "visible to the whole group"
	public static void setRightType(SetRightActivity activity, int rightType) {
		activity.rightType = rightType;
		// Switching to open viewing only hides the rows and leaves groupVisible unchanged.
		if (rightType == 0) {
			activity.groupRow.setVisibility(View.GONE);
			activity.readerRow.setVisibility(View.GONE);
		} else {
			activity.groupVisible = 0;
			activity.groupRow.setVisibility(View.VISIBLE);
			activity.readerRow.setVisibility(View.VISIBLE);
			if (activity.groupVisible == 0) {
				activity.groupCheckBox.setChecked(true);
			} else {
				activity.groupCheckBox.setChecked(false);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.common_title_TV_left:
				finish();
				break;
			case R.id.set_right_group_rl:
				// Tapping the row flips the checkbox and groupVisible together, keeping checked
				// equal to 0 and unchecked equal to 1.
				if (groupCheckBox.isChecked()) {
					groupCheckBox.setChecked(false);
					groupVisible = 1;
				} else {
					groupCheckBox.setChecked(true);
					groupVisible = 0;
				}
				break;
			case R.id.choose_reader_rl:
				Intent intent = new Intent(this, ContactChooseActivity.class);
				// The picker receives the current readers and returns the new selection under
				// request code 0.
				intent.putExtra("members", readers);
				startActivityForResult(intent, 0);
				break;
			case R.id.common_title_TV_right:
				Intent result = new Intent();
				result.putExtra("right", rightType);
				result.putExtra("groupVisible", groupVisible);
				// These three extras are the ones NewPostActivity reads when it handles request
				// code 0.
				result.putExtra("members", readers);
				setResult(RESULT_OK, result);
				finish();
				break;
		}
		super.onClick(view);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0 && resultCode == RESULT_OK) {
			// Refilled in place, so readers remains the list passed to readerAdapter and the list
			// returned on confirm.
			readers.clear();
			readers.addAll((ArrayList<String>) data.getExtras().getSerializable("members"));
			readerAdapter.setMembers(readers);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
