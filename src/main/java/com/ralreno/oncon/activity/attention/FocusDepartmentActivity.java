package com.ralreno.oncon.activity.attention;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.TitleView;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.Department;
import unnamed.DepartmentAdapter;
import unnamed.DepartmentDao;
import unnamed.UserSession;

/**
 * The departments of the enterprise "org_enter_code", level by level. A department with
 * sub-departments opens them; one without opens its members to follow. Back climbs a level.
 */
public class FocusDepartmentActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private String enterCode;
	private DepartmentDao departmentDao;
	private final ArrayList<Department> departments = new ArrayList<Department>();
	/** Ids of the departments opened so far, root ("0") first. */
	private final ArrayList<String> path = new ArrayList<String>();
	private DepartmentAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend);
		findViewById(R.id.search_bar).setVisibility(View.GONE);
		Bundle extras = getIntent().getExtras();
		enterCode = extras == null ? "" : AppUtils.nullToEmpty(extras.getString("org_enter_code"));
		String enterName = extras == null ? null : extras.getString("org_enter_name");
		if (!AppUtils.isBlank(enterName)) {
			((TitleView) findViewById(R.id.title)).setTitle(enterName);
		}
		departmentDao = new DepartmentDao(UserSession.getInstance().database);
		ListView listView = (ListView) findViewById(R.id.friend_list);
		adapter = new DepartmentAdapter(this, departments);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		open("0");
	}

	/** Shows the sub-departments of parentId; false when it has none. */
	private boolean open(String parentId) {
		ArrayList<Department> children = departmentDao.findChildDepartments(enterCode, parentId);
		if ((children == null || children.isEmpty()) && !path.isEmpty()) {
			return false;
		}
		path.add(parentId);
		departments.clear();
		if (children != null) {
			departments.addAll(children);
		}
		adapter.notifyDataSetChanged();
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Department dep = departments.get(position);
		if (!open(dep.deptId)) {
			Intent intent = new Intent(this, AttentionPhoneActivity.class);
			intent.putExtra("enter_code", enterCode);
			intent.putExtra("groupID", dep.deptId);
			intent.putExtra("title", dep.deptName);
			startActivity(intent);
		}
	}

	@Override
	public void onBackPressed() {
		if (path.size() > 1) {
			path.remove(path.size() - 1);
			String parentId = path.remove(path.size() - 1);
			open(parentId);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.common_title_TV_left) {
			onBackPressed();
		}
	}
}
