/*
 * Shows the topic types handed over by the caller, marks the one whose id matches the incoming
 * topicTypeId, and returns the chosen id and name. The item click listener receives this activity
 * and reads or changes its adapter, types, id and name through the static accessors. Confirming
 * returns both values with RESULT_OK, and going back returns nothing.
 */
package com.ralreno.oncon.app.blog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;

import java.util.ArrayList;

import unnamed.TopicItemClickListener;
import unnamed.TopicType;
import unnamed.TopicTypeAdapter;

/**
 * 动态分类
 * 
 */

public class TopicTypeActivity extends BaseActivity {

	private ListView topicList;
	private TopicTypeAdapter typeAdapter;
	private ArrayList<TopicType> topicTypes;
	private String topicTypeId = "";
	private String topicTypeName = "";

	public static TopicTypeAdapter getAdapter(TopicTypeActivity activity) {
		return activity.typeAdapter;
	}

	public static ArrayList getTypes(TopicTypeActivity activity) {
		return activity.topicTypes;
	}

	public static void setTypeId(TopicTypeActivity activity, String topicTypeId) {
		activity.topicTypeId = topicTypeId;
	}

	public static void setTypeName(TopicTypeActivity activity, String topicTypeName) {
		activity.topicTypeName = topicTypeName;
	}

	public static String getTypeId(TopicTypeActivity activity) {
		return activity.topicTypeId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_blog_topic_type);
		topicList = (ListView) findViewById(R.id.topic_type);
		topicTypeId = getIntent().getStringExtra("topicTypeId");
		topicTypes = (ArrayList<TopicType>) getIntent().getSerializableExtra("topicTypes");
		// Finds the name of the preselected type, e.g. an incoming id matching the second entry
		// takes that entry's typeName; with no match the name stays "".
		if (topicTypes != null && topicTypes.size() > 0) {
			for (TopicType type : topicTypes) {
				if (type.typeId.equals(topicTypeId)) {
					topicTypeName = type.typeName;
					break;
				}
			}
		}
		typeAdapter = new TopicTypeAdapter(TopicTypeActivity.this, topicTypes);
		// The adapter uses this id to mark the current selection in the list.
		typeAdapter.setSelectedId(topicTypeId);
		topicList.setAdapter(typeAdapter);
		topicList.setOnItemClickListener(new TopicItemClickListener(TopicTypeActivity.this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.common_title_TV_left:
				finish();
				break;
			case R.id.common_title_TV_right:
				Intent result = new Intent();
				// Returns whatever the id and name hold at confirm time, including the unchanged
				// initial values if no item was tapped.
				result.putExtra("topicTypeId", topicTypeId);
				result.putExtra("topicTypeName", topicTypeName);
				setResult(RESULT_OK, result);
				finish();
				break;
		}
		super.onClick(view);
	}
}
