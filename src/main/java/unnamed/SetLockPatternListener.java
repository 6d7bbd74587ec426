/*
 * Drives lock pattern setup in SetLockPatternActivity, keeping progress in the activity's step
 * counter and an encoded first entry. With no stored pattern, the user draws at step 0 and
 * confirms at step 1. With a stored pattern, step 0 checks the old one, and steps 1 and 2 take the
 * new pattern and its confirmation. A matching confirmation saves the pattern and finishes, while
 * a mismatch shows the error state without changing step.
 */
package unnamed;

import android.text.TextUtils;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.SetLockPatternActivity;
import com.ralreno.oncon.widget.lockpattern.LockPatternView;

import java.util.List;

public final class SetLockPatternListener implements
		LockPatternView.OnPatternListener {
	private SetLockPatternActivity activity;

	public SetLockPatternListener(SetLockPatternActivity setLockPatternActivity) {
		this.activity = setLockPatternActivity;
	}

	@Override
	public final void onPatternDetected(List<LockPatternView.Cell> pattern) {
		// An empty loaded pattern selects the create path; any stored value selects the change
		// path, which checks the current pattern first.
		if (TextUtils.isEmpty(SetLockPatternActivity.getPatternHelper(activity).loadPattern())) {
			if (SetLockPatternActivity.getStep(activity) == 0) {
				SetLockPatternActivity.setFirstPattern(activity, LockPatternStore.encodePattern(pattern));
				SetLockPatternActivity.getTipView(activity).setText(R.string.f_confirm_new_pwd);
				SetLockPatternActivity.getPatternView(activity).clearPattern();
				SetLockPatternActivity.setStep(activity, 1);
			} else if (SetLockPatternActivity.getStep(activity) == 1) {
				// Compares encoded forms of both entries. On a mismatch the step stays at 1 and
				// the first entry is kept, so only the confirmation is redrawn.
				if (SetLockPatternActivity.getFirstPattern(activity).equals(LockPatternStore.encodePattern(pattern))) {
					SetLockPatternActivity.getPatternHelper(activity).savePattern(pattern);
					SetLockPatternActivity.getTipView(activity).setText(R.string.f_pwd_setted);
					SetLockPatternActivity.getPatternView(activity).clearPattern();
					activity.finish();
				} else {
					SetLockPatternActivity.getPatternView(activity).setDisplayMode(LockPatternView.DisplayMode.Wrong);
					SetLockPatternActivity.getTipView(activity).setText(R.string.f_pwd_error);
					SetLockPatternActivity.getPatternView(activity).clearPattern();
				}
			}
		} else {
			if (SetLockPatternActivity.getStep(activity) == 0) {
				// A comparePattern result of 0 takes the error branch and leaves the step at 0;
				// any other result advances to step 1.
				if (SetLockPatternActivity.getPatternHelper(activity).comparePattern(pattern) == 0) {
					SetLockPatternActivity.getPatternView(activity).setDisplayMode(LockPatternView.DisplayMode.Wrong);
					SetLockPatternActivity.getTipView(activity).setText(R.string.f_pwd_error);
					SetLockPatternActivity.getPatternView(activity).clearPattern();
				} else {
					SetLockPatternActivity.getTipView(activity).setText(R.string.f_input_new_pwd);
					SetLockPatternActivity.getPatternView(activity).clearPattern();
					SetLockPatternActivity.setStep(activity, 1);
				}
			} else if (SetLockPatternActivity.getStep(activity) == 1) {
				// The new pattern is held only in encoded form until step 2; savePattern later
				// receives the raw cell list.
				SetLockPatternActivity.setFirstPattern(activity, LockPatternStore.encodePattern(pattern));
				SetLockPatternActivity.getTipView(activity).setText(R.string.f_confirm_new_pwd);
				SetLockPatternActivity.getPatternView(activity).clearPattern();
				SetLockPatternActivity.setStep(activity, 2);
			} else if (SetLockPatternActivity.getStep(activity) == 2) {
				// Same confirmation rule as the create path, but here a mismatch stays at step 2.
				if (SetLockPatternActivity.getFirstPattern(activity).equals(LockPatternStore.encodePattern(pattern))) {
					SetLockPatternActivity.getPatternHelper(activity).savePattern(pattern);
					SetLockPatternActivity.getTipView(activity).setText(R.string.f_pwd_setted);
					SetLockPatternActivity.getPatternView(activity).clearPattern();
					activity.finish();
				} else {
					SetLockPatternActivity.getPatternView(activity).setDisplayMode(LockPatternView.DisplayMode.Wrong);
					SetLockPatternActivity.getTipView(activity).setText(R.string.f_pwd_error);
					SetLockPatternActivity.getPatternView(activity).clearPattern();
				}
			}
		}
	}
}
