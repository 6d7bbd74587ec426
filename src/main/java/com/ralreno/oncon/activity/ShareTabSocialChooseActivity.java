package com.ralreno.oncon.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralreno.cqyd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.ItemListAdapter;
import unnamed.ShareSocialItemClickListener;

/**
 * Picks the Weibo friends to mention in a share. The friends are the ones the signed-in platforms
 * ("sina", "tencent" extras) hand over under "friends"; the picked names go back as "@name " texts
 * under "at_sina" and "at_tencent".
 */
public class ShareTabSocialChooseActivity extends BaseActivity {
	private ArrayList<String> friends = new ArrayList<String>();
	private ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
	private SocialAdapter adapter;
	private boolean sina;
	private boolean tencent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			sina = extras.getBoolean("sina");
			tencent = extras.getBoolean("tencent");
			if (extras.getStringArrayList("friends") != null) {
				friends.addAll(extras.getStringArrayList("friends"));
			}
		}
		SocialAdapter.getCheckedStates().clear();
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		Button confirm = new Button(this);
		confirm.setId(R.id.common_title_TV_right);
		confirm.setText(R.string.confirm);
		confirm.setOnClickListener(this);
		root.addView(confirm);
		ListView listView = new ListView(this);
		adapter = new SocialAdapter(this, friends);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ShareSocialItemClickListener(this));
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.common_title_TV_right) {
			StringBuilder at = new StringBuilder();
			for (Integer pos : selectedPositions) {
				at.append('@').append(friends.get(pos.intValue())).append(' ');
			}
			Intent data = new Intent();
			data.putExtra("at_sina", sina ? at.toString() : "");
			data.putExtra("at_tencent", tencent ? at.toString() : "");
			setResult(Activity.RESULT_OK, data);
			finish();
		}
	}

	public static SocialAdapter getAdapter(ShareTabSocialChooseActivity activity) {
		return activity.adapter;
	}

	public static ArrayList getSelectedPositions(ShareTabSocialChooseActivity activity) {
		return activity.selectedPositions;
	}

	public static final class ViewHolder {
		public CheckBox checkBox;
	}

	public static final class SocialAdapter extends ItemListAdapter<String> {
		private static final Map<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();

		SocialAdapter(Context context, ArrayList<String> names) {
			super(context, names);
		}

		public static Map<Integer, Boolean> getCheckedStates() {
			return checkedStates;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				holder.checkBox = new CheckBox(context);
				holder.checkBox.setClickable(false);
				holder.checkBox.setFocusable(false);
				view = holder.checkBox;
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.checkBox.setText(items.get(position));
			Boolean checked = checkedStates.get(position);
			holder.checkBox.setChecked(checked != null && checked.booleanValue());
			return view;
		}
	}
}
