package com.ralreno.oncon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.widget.TitleView;

import unnamed.AreaDatabase;
import unnamed.AreaItemClickListener;
import unnamed.AreaListAdapter;

/**
 * 选择地区: country, then province, city and district; the chosen area goes back with result
 * 10001, its names joined in "areaInfo" and its code in "areaCode".
 */
public class SettingAreaActivity extends BaseActivity {

	private AreaListAdapter areaAdapter;
	private TitleView titleView;
	private String areaInfo = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_area);
		titleView = (TitleView) findViewById(R.id.title);
		ListView listView = (ListView) findViewById(R.id.area_LV);
		areaAdapter = new AreaListAdapter(this, AreaDatabase.getInstance(this).getCountries());
		listView.setAdapter(areaAdapter);
		listView.setOnItemClickListener(new AreaItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.common_title_TV_left) {
			finish();
		}
	}

	public final void setAreaTitle(String name) {
		areaInfo = areaInfo.length() == 0 ? name : areaInfo + " " + name;
		titleView.setTitle(areaInfo);
	}

	public static AreaListAdapter getAreaAdapter(SettingAreaActivity activity) {
		return activity.areaAdapter;
	}

	public static void finishWithArea(SettingAreaActivity activity, String code) {
		Intent data = new Intent();
		data.putExtra("areaInfo", activity.areaInfo);
		data.putExtra("areaCode", code);
		activity.setResult(10001, data);
		activity.finish();
	}
}
