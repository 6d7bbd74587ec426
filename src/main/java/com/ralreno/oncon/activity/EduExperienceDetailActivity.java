package com.ralreno.oncon.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.widget.TitleView;

import unnamed.ApiTaskRunner;
import unnamed.EduCancelListener;
import unnamed.EduConfirmListener;
import unnamed.EduDateConfirmListener;
import unnamed.EduDismissListener;
import unnamed.EduExperience;
import unnamed.EduFirstPickListener;
import unnamed.EduLoadCallback;
import unnamed.EduResultCallback;
import unnamed.EduSaveCallback;
import unnamed.EduSecondPickListener;
import unnamed.EduThirdPickListener;
import unnamed.ItemPicker;

/**
 * Adds an education entry, or edits or deletes the one passed in as "detail_data". The saved
 * entry goes back to the caller as "detail_data"; a deletion also sets "deleted".
 */
public class EduExperienceDetailActivity extends ExperienceDetailBaseActivity<EduExperience> {
	/** Years a period can start in, oldest first. */
	public String[] startTimes;
	/** Years a period can end in: the start years, then "now". */
	public String[] endTimes;
	/** Degrees, as in school_record. */
	public String[] degrees;
	private EduExperience experience;
	private EditText schoolEdit;
	private EditText majorEdit;
	private EditText descEdit;
	private TextView timeText;
	private TextView degreeText;
	private AlertDialog timeDialog;
	private AlertDialog degreeDialog;
	private ItemPicker endTimePicker;
	private String startTime;
	private String endTime;
	private String degree;

	public static AlertDialog getTimeDialog(EduExperienceDetailActivity activity) {
		return activity.timeDialog;
	}

	public static AlertDialog getDegreeDialog(EduExperienceDetailActivity activity) {
		return activity.degreeDialog;
	}

	public static TextView getTimeText(EduExperienceDetailActivity activity) {
		return activity.timeText;
	}

	public static TextView getDegreeText(EduExperienceDetailActivity activity) {
		return activity.degreeText;
	}

	public static Handler getHandler(EduExperienceDetailActivity activity) {
		return activity.handler;
	}

	public static ItemPicker getEndTimePicker(EduExperienceDetailActivity activity) {
		return activity.endTimePicker;
	}

	public static String getStartTime(EduExperienceDetailActivity activity) {
		return activity.startTime;
	}

	public static void setStartTime(EduExperienceDetailActivity activity, String time) {
		activity.startTime = time;
	}

	public static String getEndTime(EduExperienceDetailActivity activity) {
		return activity.endTime;
	}

	public static void setEndTime(EduExperienceDetailActivity activity, String time) {
		activity.endTime = time;
	}

	public static String getDegree(EduExperienceDetailActivity activity) {
		return activity.degree;
	}

	public static void setDegree(EduExperienceDetailActivity activity, String degree) {
		activity.degree = degree;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edu_experience_detail);
		((TitleView) findViewById(R.id.title)).setTitle(getString(R.string.education_experience));
		schoolEdit = (EditText) findViewById(R.id.edu_school);
		majorEdit = (EditText) findViewById(R.id.edu_major);
		descEdit = (EditText) findViewById(R.id.edu_desc);
		degreeText = (TextView) findViewById(R.id.edu_degree);
		timeText = (TextView) findViewById(R.id.edu_period);
		degreeText.setOnClickListener(this);
		timeText.setOnClickListener(this);
		View deleteButton = findViewById(R.id.experience_delete);
		deleteButton.setOnClickListener(this);

		startTimes = years(false);
		endTimes = years(true);
		degrees = getResources().getStringArray(R.array.school_record);
		buildDialogs();

		Object data = getIntent().getSerializableExtra("detail_data");
		if (data instanceof EduExperience) {
			experience = (EduExperience) data;
			schoolEdit.setText(experience.school);
			majorEdit.setText(experience.major);
			degreeText.setText(experience.degree);
			timeText.setText(experience.time);
			descEdit.setText(experience.desc);
			deleteButton.setVisibility(View.VISIBLE);
		}
	}

	private void buildDialogs() {
		ItemPicker startPicker = new ItemPicker(this);
		startPicker.setItems(startTimes);
		startPicker.setSelectItemListener(new EduFirstPickListener(this));
		endTimePicker = new ItemPicker(this);
		endTimePicker.setItems(endTimes);
		endTimePicker.setSelectItemListener(new EduSecondPickListener(this));
		startPicker.setCurrent(startTimes.length - 1);
		endTimePicker.setCurrent(endTimes.length - 1);
		startTime = startPicker.getItem();
		endTime = endTimePicker.getItem();
		LinearLayout pickers = new LinearLayout(this);
		pickers.addView(startPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		pickers.addView(endTimePicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		timeDialog = new AlertDialog.Builder(this).setTitle(R.string.school_duration).setView(pickers)
				.setPositiveButton(R.string.confirm, new EduDateConfirmListener(this))
				.setNegativeButton(R.string.cancel, new EduCancelListener(this)).create();

		ItemPicker degreePicker = new ItemPicker(this);
		degreePicker.setItems(degrees);
		degreePicker.setSelectItemListener(new EduThirdPickListener(this));
		degree = degreePicker.getItem();
		degreeDialog = new AlertDialog.Builder(this).setTitle(R.string.degree).setView(degreePicker)
				.setPositiveButton(R.string.confirm, new EduConfirmListener(this))
				.setNegativeButton(R.string.cancel, new EduDismissListener(this)).create();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.edu_period:
			timeDialog.show();
			break;
		case R.id.edu_degree:
			degreeDialog.show();
			break;
		case R.id.experience_delete:
			new AlertDialog.Builder(this).setMessage(R.string.experience_delete_confirm)
					.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							pending = experience;
							new ApiTaskRunner(EduExperienceDetailActivity.this,
									new EduResultCallback(EduExperienceDetailActivity.this)).deleteEdu(experience.eduId);
						}
					}).setNegativeButton(R.string.cancel, null).show();
			break;
		default:
			break;
		}
	}

	@Override
	void save() {
		String school = schoolEdit.getText().toString().trim();
		if (TextUtils.isEmpty(school)) {
			showToast(getString(R.string.school) + getString(R.string.must_input));
			return;
		}
		EduExperience edu = new EduExperience(experience == null ? null : experience.eduId, school,
				majorEdit.getText().toString().trim(), degreeText.getText().toString(),
				timeText.getText().toString(), descEdit.getText().toString().trim());
		pending = edu;
		if (experience == null) {
			new ApiTaskRunner(this, new EduSaveCallback(this, edu)).addEdu(edu);
		} else {
			new ApiTaskRunner(this, new EduLoadCallback(this)).updateEdu(edu);
		}
	}

	@Override
	String addedKey() {
		return "eduExperienceData";
	}

	@Override
	void setId(EduExperience entry, String id) {
		entry.eduId = id;
	}
}
