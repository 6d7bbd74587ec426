package com.ralreno.oncon.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ralreno.cqyd.R;

import java.lang.ref.WeakReference;

import unnamed.ApiResult;
import unnamed.SelfInfoGenderDialogListener;
import unnamed.SelfInfoLoadTask;
import unnamed.SelfInfoUpdateTask;
import unnamed.UserInfo;
import unnamed.UserSession;

/**
 * 个人信息: shows the user's name and number, and the gender and area the server keeps; a tap on
 * either changes it, a tap on the name manages the profile (head picture, nickname).
 */
public class SelfInfoActivity extends BaseActivity {

	private TextView sexView;
	private TextView areaView;
	private String pendingArea;
	private final SelfInfoHandler handler = new SelfInfoHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selfinfo);
		((TextView) findViewById(R.id.selfinfo_name_TV)).setText(UserSession.getInstance().username);
		((TextView) findViewById(R.id.selfinfo_mobile_TV)).setText(UserSession.getInstance().mobile);
		sexView = (TextView) findViewById(R.id.selfinfo_sex_TV);
		areaView = (TextView) findViewById(R.id.selfinfo_area_TV);
		showSex("");
		showArea("");
		new Thread(new SelfInfoLoadTask(this)).start();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.common_title_TV_left) {
			finish();
		} else if (id == R.id.selfinfo_name_TV) {
			startActivity(new Intent(this, MngSelfInfoActivity.class));
		} else if (id == R.id.selfinfo_sex_TV) {
			new AlertDialog.Builder(this).setItems(new String[] { getString(R.string.selfinfo_male),
					getString(R.string.selfinfo_female) }, new SelfInfoGenderDialogListener(this)).show();
		} else if (id == R.id.selfinfo_area_TV) {
			startActivityForResult(new Intent(this, SettingAreaActivity.class), 10000);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10000 && resultCode == 10001 && data != null) {
			pendingArea = data.getStringExtra("areaInfo");
			updateUserInfo(this, "", data.getStringExtra("areaCode"));
		}
	}

	private void showSex(String sex) {
		String text = "1".equals(sex) ? getString(R.string.selfinfo_male) : "2".equals(sex) ? getString(R.string.selfinfo_female) : "";
		sexView.setText(getString(R.string.selfinfo_sex) + text);
	}

	private void showArea(String area) {
		areaView.setText(getString(R.string.selfinfo_area) + (area == null ? "" : area));
	}

	public static Handler getHandler(SelfInfoActivity activity) {
		return activity.handler;
	}

	public static void updateUserInfo(SelfInfoActivity activity, String sex, String district) {
		activity.showProgress(R.string.loading, false);
		new Thread(new SelfInfoUpdateTask(activity, sex, district)).start();
	}

	/** 1/2: info loaded or not; 3: saved (arg1 the new gender, -1 for the area); 4: not saved. */
	static final class SelfInfoHandler extends Handler {
		private final WeakReference<SelfInfoActivity> activityRef;

		SelfInfoHandler(SelfInfoActivity activity) {
			activityRef = new WeakReference<SelfInfoActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			SelfInfoActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				UserInfo info = (UserInfo) ((ApiResult) msg.obj).getResult();
				if (info != null) {
					activity.showSex(info.sex);
					activity.showArea(info.districtZhCn);
				}
				break;
			case 2:
				activity.showToastRes(R.string.loding_nickname_fail);
				break;
			case 3:
				activity.hideProgress();
				if (msg.arg1 == -1) {
					activity.showArea(activity.pendingArea);
				} else {
					activity.showSex(String.valueOf(msg.arg1));
				}
				break;
			default:
				activity.hideProgress();
				activity.showToastRes(R.string.setting_fail);
				break;
			}
		}
	}
}
