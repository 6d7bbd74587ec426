package com.ralreno.oncon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.widget.TitleView;

import java.util.ArrayList;

import unnamed.EduExperience;
import unnamed.ExperienceItemClickListener;
import unnamed.WorkExperience;
import unnamed.WorkListAdapter;

/**
 * The user's work ("work_ex") or education ("edu_ex") entries, passed in as "work_list" or
 * "edu_list". A tap edits an entry, the title button adds one; the detail screen returns the
 * saved entry as "detail_data", or "deleted" when it was removed.
 */
public class ExperienceActivity extends BaseActivity {
	private String experienceType;
	private ArrayList<WorkExperience> workExperienceList = new ArrayList<WorkExperience>();
	private ArrayList<EduExperience> eduExperienceList = new ArrayList<EduExperience>();
	private ListView listView;
	private WorkListAdapter workAdapter;
	private EduAdapter eduAdapter;

	public static String getExperienceType(ExperienceActivity activity) {
		return activity.experienceType;
	}

	public static ArrayList<WorkExperience> getWorkExperienceList(ExperienceActivity activity) {
		return activity.workExperienceList;
	}

	public static ArrayList<EduExperience> getEduExperienceList(ExperienceActivity activity) {
		return activity.eduExperienceList;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_experience);
		experienceType = getIntent().getStringExtra("experience_type");
		TitleView titleView = (TitleView) findViewById(R.id.title);
		listView = (ListView) findViewById(R.id.experience_list);
		if ("edu_ex".equals(experienceType)) {
			titleView.setTitle(getString(R.string.education_experience));
			Object list = getIntent().getSerializableExtra("edu_list");
			if (list instanceof ArrayList) {
				eduExperienceList = (ArrayList<EduExperience>) list;
			}
			eduAdapter = new EduAdapter();
			listView.setAdapter(eduAdapter);
		} else {
			titleView.setTitle(getString(R.string.job_experience));
			Object list = getIntent().getSerializableExtra("work_list");
			if (list instanceof ArrayList) {
				workExperienceList = (ArrayList<WorkExperience>) list;
			}
			workAdapter = new WorkListAdapter(this, workExperienceList);
			listView.setAdapter(workAdapter);
		}
		listView.setOnItemClickListener(new ExperienceItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.common_title_TV_left:
			finish();
			break;
		case R.id.common_title_TV_right:
			if ("edu_ex".equals(experienceType)) {
				startActivityForResult(new Intent(this, EduExperienceDetailActivity.class), 2);
			} else {
				startActivityForResult(new Intent(this, WorkExperienceDetailActivity.class), 1);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		boolean deleted = data.getBooleanExtra("deleted", false);
		Object item = data.getSerializableExtra("detail_data");
		if (requestCode == 1 && item instanceof WorkExperience) {
			WorkExperience work = (WorkExperience) item;
			for (int i = 0; i < workExperienceList.size(); i++) {
				if (work.jobId != null && work.jobId.equals(workExperienceList.get(i).jobId)) {
					workExperienceList.remove(i);
					break;
				}
			}
			if (!deleted) {
				workExperienceList.add(0, work);
			}
			workAdapter.setData(workExperienceList);
		} else if (requestCode == 2 && item instanceof EduExperience) {
			EduExperience edu = (EduExperience) item;
			for (int i = 0; i < eduExperienceList.size(); i++) {
				if (edu.eduId != null && edu.eduId.equals(eduExperienceList.get(i).eduId)) {
					eduExperienceList.remove(i);
					break;
				}
			}
			if (!deleted) {
				eduExperienceList.add(0, edu);
			}
			eduAdapter.notifyDataSetChanged();
		}
	}

	/** Education rows: school and period, in the same row layout as the work list. */
	private final class EduAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return eduExperienceList.size();
		}

		@Override
		public Object getItem(int position) {
			return eduExperienceList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(ExperienceActivity.this).inflate(R.layout.work_list_item, null);
			}
			EduExperience edu = eduExperienceList.get(position);
			((TextView) convertView.findViewById(R.id.company)).setText(edu.school);
			((TextView) convertView.findViewById(R.id.time)).setText(edu.time);
			return convertView;
		}
	}
}
