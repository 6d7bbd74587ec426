package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ralreno.cqyd.R;

import unnamed.HeadPhotoLoadTask;

/**
 * Shows the big head photo of the number in the "data" extra over the whole screen (the stored
 * one, else fetched from the server); a tap closes it.
 */
public class HeadBigActivity extends BaseActivity {

	public ImageView headView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.head_big);
		headView = (ImageView) findViewById(R.id.head_big_IV);
		headView.setImageResource(R.drawable.qmen);
		headView.setOnClickListener(this);
		new HeadPhotoLoadTask(this, getIntent().getStringExtra("data")).execute();
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
