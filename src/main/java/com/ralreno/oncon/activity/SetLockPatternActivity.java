package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.widget.lockpattern.LockPatternView;

import unnamed.LockPatternStore;
import unnamed.SetLockPatternListener;

/**
 * Sets or changes the gesture pattern; SetLockPatternListener walks the steps (old pattern,
 * new pattern, confirmation).
 */
public class SetLockPatternActivity extends BaseActivity {

	private LockPatternStore patternHelper;
	private LockPatternView patternView;
	private TextView tipView;
	private int step = 0;
	private String firstPattern;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finance_act_lockpattern);
		tipView = (TextView) findViewById(R.id.memo);
		patternView = (LockPatternView) findViewById(R.id.lpv_lock);
		findViewById(R.id.go2login).setVisibility(android.view.View.GONE);
		patternHelper = new LockPatternStore(this);
		tipView.setText(patternHelper.loadPattern().length() == 0 ? R.string.f_set_pwd : R.string.f_input_pwd);
		patternView.setOnPatternListener(new SetLockPatternListener(this));
	}

	public static LockPatternStore getPatternHelper(SetLockPatternActivity activity) {
		return activity.patternHelper;
	}

	public static LockPatternView getPatternView(SetLockPatternActivity activity) {
		return activity.patternView;
	}

	public static TextView getTipView(SetLockPatternActivity activity) {
		return activity.tipView;
	}

	public static int getStep(SetLockPatternActivity activity) {
		return activity.step;
	}

	public static void setStep(SetLockPatternActivity activity, int step) {
		activity.step = step;
	}

	public static String getFirstPattern(SetLockPatternActivity activity) {
		return activity.firstPattern;
	}

	public static void setFirstPattern(SetLockPatternActivity activity, String pattern) {
		activity.firstPattern = pattern;
	}
}
