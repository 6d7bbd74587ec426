/*
 * Displays one job record read-only. onCreate takes the JobInfo passed under "experience", labels
 * the two sections and three form rows with company, position and time, and locks the remark
 * field.
 */
package com.ralreno.oncon.activity.connections;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.data.JobInfo;

import unnamed.JobDetailBackClickListener;
import unnamed.MenuBar;

public class JobDetailActivity extends BaseActivity {

    private JobInfo jobInfo;

    private MenuBar titleBar;
    private EditText descriptionTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_experience_detail);

        // The caller must supply this extra, because every later step reads fields from jobInfo.
        jobInfo = getIntent().getParcelableExtra("experience");

        titleBar = MenuBar.create(this);
        titleBar.setTitle(getString(R.string.job_experience));

        titleBar.setLeftButton("", R.drawable.ic_back, new JobDetailBackClickListener(this));

        // The sections and form rows reuse the same child ids, so each lookup goes through the
        // container of its row first.
        TextView tv = (TextView) findViewById(R.id.experience_detail_section_1).findViewById(
                R.id.section_flag_txt);
        tv.setText(R.string.job_experience);
        tv = (TextView) findViewById(R.id.experience_detail_section_2).findViewById(
                R.id.section_flag_txt);
        tv.setText(R.string.job_experience_desc);

        tv = (TextView) findViewById(R.id.experience_detail_company_item).findViewById(
                R.id.form_item_view_label);
        tv.setText(R.string.company);
        tv = (TextView) findViewById(R.id.experience_detail_company_item).findViewById(
                R.id.form_item_view_content);
        tv.setText(jobInfo.company);
        // Disabling each content view keeps the row from being edited.
        tv.setEnabled(false);
        tv = (TextView) findViewById(R.id.experience_detail_position_item).findViewById(
                R.id.form_item_view_label);
        tv.setText(R.string.job_position);
        tv = (TextView) findViewById(R.id.experience_detail_position_item).findViewById(
                R.id.form_item_view_content);
        tv.setText(jobInfo.position);
        tv.setEnabled(false);
        tv = (TextView) findViewById(R.id.experience_detail_duration_item).findViewById(
                R.id.form_item_view_label);
        tv.setText(R.string.job_time);
        tv = (TextView) findViewById(R.id.experience_detail_duration_item).findViewById(
                R.id.form_item_view_content);
        tv.setText(jobInfo.time);
        tv.setEnabled(false);

        // The remark stays an EditText but cannot be clicked, long-clicked or focused by touch.
        // Its hint is cleared so that an empty remark shows blank.
        descriptionTxt = (EditText) findViewById(R.id.experience_detail_description_txt);
        descriptionTxt.setLongClickable(false);
        descriptionTxt.setClickable(false);
        descriptionTxt.setFocusableInTouchMode(false);
        descriptionTxt.setHint("");
        descriptionTxt.setText(jobInfo.remark);
    }
}
