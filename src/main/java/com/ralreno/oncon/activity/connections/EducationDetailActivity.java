/*
 * Displays one education record read-only. onCreate takes the EducationInfo passed under
 * "education", labels the two sections and four form rows, fills each row's content and locks the
 * description field.
 */
package com.ralreno.oncon.activity.connections;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.data.EducationInfo;

import unnamed.EducationDetailBackClickListener;
import unnamed.MenuBar;

public class EducationDetailActivity extends BaseActivity {
    private MenuBar titleBar;
    private EducationInfo educationInfo = null;
    private EditText descriptionTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education_detail);
        // The caller must supply this extra, because every later step reads fields from
        // educationInfo.
        educationInfo = this.getIntent().getParcelableExtra("education");

        titleBar = MenuBar.create(this);
        titleBar.setTitle(getString(R.string.education_experience));

        titleBar.setLeftButton("", R.drawable.ic_back, new EducationDetailBackClickListener(this));

        // The sections and form rows reuse the same child ids, so each lookup goes through the
        // container of its row first.
        TextView tv = (TextView) findViewById(R.id.education_detail_section_1).findViewById(R.id.section_flag_txt);
        tv.setText(getString(R.string.education_experience));
        tv = (TextView) findViewById(R.id.education_detail_section_2).findViewById(R.id.section_flag_txt);
        tv.setText(getString(R.string.education_experience_desc));

        tv = (TextView) findViewById(R.id.education_detail_school_item).findViewById(R.id.form_item_view_label);
        tv.setText(R.string.school);
        tv = (TextView) findViewById(R.id.education_detail_school_item).findViewById(R.id.form_item_view_content);
        tv.setText(educationInfo.school);
        // Disabling the content view keeps the row from being edited.
        tv.setEnabled(false);
        tv = (TextView) findViewById(R.id.education_detail_major_item).findViewById(R.id.form_item_view_label);
        tv.setText(R.string.major);
        tv = (TextView) findViewById(R.id.education_detail_major_item).findViewById(R.id.form_item_view_content);
        tv.setText(educationInfo.major);
        tv.setEnabled(false);
        tv = (TextView) findViewById(R.id.education_detail_degree_item).findViewById(R.id.form_item_view_label);
        tv.setText(R.string.degree);
        tv = (TextView) findViewById(R.id.education_detail_degree_item).findViewById(R.id.form_item_view_content);
        String[] options = getResources().getStringArray(R.array.school_record);
        // degree holds an index into school_record as text, so "2" shows the third entry; an empty
        // degree shows nothing.
        tv.setText(!TextUtils.isEmpty(educationInfo.degree) ? options[Integer.parseInt(educationInfo.degree)] : "");
        tv.setEnabled(false);
        tv = (TextView) findViewById(R.id.education_detail_duration_item).findViewById(R.id.form_item_view_label);
        tv.setText(R.string.school_duration);
        tv = (TextView) findViewById(R.id.education_detail_duration_item).findViewById(R.id.form_item_view_content);
        tv.setText(educationInfo.duration);
        tv.setEnabled(false);

        // The description stays an EditText but cannot be clicked, long-clicked or focused by
        // touch. Its hint is cleared so that an empty description shows blank.
        descriptionTxt = (EditText) findViewById(R.id.education_detail_description_txt);
        descriptionTxt.setLongClickable(false);
        descriptionTxt.setClickable(false);
        descriptionTxt.setFocusableInTouchMode(false);
        descriptionTxt.setHint("");
        descriptionTxt.setText(educationInfo.description);
    }
}
