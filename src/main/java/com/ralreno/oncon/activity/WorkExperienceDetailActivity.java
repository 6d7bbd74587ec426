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
import unnamed.ItemPicker;
import unnamed.WorkExperience;
import unnamed.WorkExperienceCancelListener;
import unnamed.WorkExperienceConfirmListener;
import unnamed.WorkExperienceDataCallback;
import unnamed.WorkExperienceErrorCallback;
import unnamed.WorkExperienceItemClickListener;
import unnamed.WorkExperienceSelectListener;
import unnamed.WorkExperienceSuccessCallback;

/**
 * Adds a work experience entry, or edits or deletes the one passed in as "detail_data". The
 * saved entry goes back to the caller as "detail_data"; a deletion also sets "deleted".
 */
public class WorkExperienceDetailActivity extends ExperienceDetailBaseActivity<WorkExperience> {

	/** Told which entry of experienceItems was picked. */
	public interface ItemClickListener {
		void onItemClick(int index);
	}

	/** Years a period can start in, oldest first. */
	public String[] items;
	/** Actions offered by the delete button. */
	public String[] experienceItems;
	private WorkExperience experience;
	private EditText companyEdit;
	private EditText titleEdit;
	private EditText descEdit;
	private TextView periodView;
	private AlertDialog timeDialog;
	private ItemPicker startPicker;
	private ItemPicker endPicker;
	private String[] endItems;
	private String startTime;

	public static AlertDialog getTimeDialog(WorkExperienceDetailActivity activity) {
		return activity.timeDialog;
	}

	public static Handler getHandler(WorkExperienceDetailActivity activity) {
		return activity.handler;
	}

	public static void setSelectedItem(WorkExperienceDetailActivity activity, String item) {
		activity.startTime = item;
	}

	/** The end-year wheel, moved on by the start wheel. */
	public static ItemPicker getItemPicker(WorkExperienceDetailActivity activity) {
		return activity.endPicker;
	}

	public static TextView getPeriodView(WorkExperienceDetailActivity activity) {
		return activity.periodView;
	}

	public static String getStartTime(WorkExperienceDetailActivity activity) {
		return activity.startTime;
	}

	public static String getEndTime(WorkExperienceDetailActivity activity) {
		return activity.endPicker.getItem();
	}

	/** Runs the picked action; the only one is deleting the entry. */
	public static void showItemDetail(final WorkExperienceDetailActivity activity, String item) {
		if (!activity.getString(R.string.delete).equals(item) || activity.experience == null) {
			return;
		}
		new AlertDialog.Builder(activity).setMessage(R.string.experience_delete_confirm)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.pending = activity.experience;
						new ApiTaskRunner(activity, new WorkExperienceErrorCallback(activity))
								.deleteJob(activity.experience.jobId);
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_experience_detail);
		((TitleView) findViewById(R.id.title)).setTitle(getString(R.string.job_experience));
		companyEdit = (EditText) findViewById(R.id.work_company);
		titleEdit = (EditText) findViewById(R.id.work_title);
		descEdit = (EditText) findViewById(R.id.work_desc);
		periodView = (TextView) findViewById(R.id.work_period);
		periodView.setOnClickListener(this);
		View deleteButton = findViewById(R.id.experience_delete);
		deleteButton.setOnClickListener(this);

		items = years(false);
		endItems = years(true);
		experienceItems = new String[] { getString(R.string.delete) };
		buildTimeDialog();

		Object data = getIntent().getSerializableExtra("detail_data");
		if (data instanceof WorkExperience) {
			experience = (WorkExperience) data;
			companyEdit.setText(experience.companyName);
			titleEdit.setText(experience.jobTitle);
			periodView.setText(experience.time);
			descEdit.setText(experience.desc);
			deleteButton.setVisibility(View.VISIBLE);
		}
	}

	private void buildTimeDialog() {
		startPicker = new ItemPicker(this);
		startPicker.setItems(items);
		startPicker.setSelectItemListener(new WorkExperienceSelectListener(this));
		endPicker = new ItemPicker(this);
		endPicker.setItems(endItems);
		startPicker.setCurrent(items.length - 1);
		endPicker.setCurrent(endItems.length - 1);
		startTime = startPicker.getItem();
		LinearLayout pickers = new LinearLayout(this);
		pickers.addView(startPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		pickers.addView(endPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		timeDialog = new AlertDialog.Builder(this).setTitle(R.string.job_time).setView(pickers)
				.setPositiveButton(R.string.confirm, new WorkExperienceConfirmListener(this))
				.setNegativeButton(R.string.cancel, new WorkExperienceCancelListener(this)).create();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.work_period:
			timeDialog.show();
			break;
		case R.id.experience_delete:
			final WorkExperienceItemClickListener listener = new WorkExperienceItemClickListener(this);
			new AlertDialog.Builder(this).setItems(experienceItems, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					listener.onItemClick(which);
				}
			}).show();
			break;
		default:
			break;
		}
	}

	@Override
	void save() {
		String company = companyEdit.getText().toString().trim();
		if (TextUtils.isEmpty(company)) {
			showToast(getString(R.string.company) + getString(R.string.must_input));
			return;
		}
		WorkExperience work = new WorkExperience(experience == null ? null : experience.jobId, company,
				titleEdit.getText().toString().trim(), periodView.getText().toString(),
				descEdit.getText().toString().trim());
		pending = work;
		if (experience == null) {
			new ApiTaskRunner(this, new WorkExperienceDataCallback(this, work)).addJob(work);
		} else {
			new ApiTaskRunner(this, new WorkExperienceSuccessCallback(this)).updateJob(work);
		}
	}

	@Override
	String addedKey() {
		return "workExperienceData";
	}

	@Override
	void setId(WorkExperience entry, String id) {
		entry.jobId = id;
	}
}
