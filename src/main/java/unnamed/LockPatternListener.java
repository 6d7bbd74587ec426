/*
 * Drives both setting and checking a gesture lock. With no stored pattern, the first drawing is
 * kept on the activity and the user is asked to draw it again; a matching second drawing is saved.
 * With a stored pattern, each drawing is compared, and a match opens the target screen and closes
 * the lock activity.
 */
package unnamed;

import android.text.TextUtils;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.LockPatternActivity;
import com.ralreno.oncon.widget.lockpattern.LockPatternView;

import java.util.List;

/**
 * 手势密码图案产生事件处理
 */
public final class LockPatternListener implements
		LockPatternView.OnPatternListener {

	private LockPatternActivity activity;

	public LockPatternListener(LockPatternActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPatternDetected(List<LockPatternView.Cell> pattern) {
		// 未设置过手势密码
		if (TextUtils.isEmpty(LockPatternActivity.getPasswordStore(activity).loadPattern())) {
			// 首次
			if (LockPatternActivity.getUnlockState(activity) == 0) {
				// State 0 to 1: the encoded first drawing is parked via setActivityName and read
				// back on the next drawing.
				LockPatternActivity.setActivityName(activity,
						LockPatternStore.encodePattern(pattern));
				LockPatternActivity.getMemoView(activity).setText(
						R.string.f_confirm_new_pwd);
				LockPatternActivity.getLockPatternView(activity).reset();
				
				LockPatternActivity.setUnlockState(activity, 1);
				return;
			} else if (LockPatternActivity.getUnlockState(activity) == 1) {
				// 二次确认
				if (LockPatternActivity.getActivityName(activity).equals(
						LockPatternStore.encodePattern(pattern))) {
					// After saving, control falls out of the if and also reaches
					// startTargetActivity and finish.
					LockPatternActivity.getPasswordStore(activity).savePattern(pattern);
					LockPatternActivity.getMemoView(activity).setText(
							R.string.f_pwd_setted);
					LockPatternActivity.getLockPatternView(activity).reset();
				} else {
					// A mismatch keeps state 1, so the next drawing is compared again against the
					// same first drawing.
					LockPatternActivity.getLockPatternView(activity).setDisplayMode(
							LockPatternView.DisplayMode.Wrong);
					LockPatternActivity.getMemoView(activity).setText(
							R.string.f_pwd_error);
					LockPatternActivity.getLockPatternView(activity).reset();
					return;
				}
			} else {
				return;
			}
		} else {
			// 已设置过
			int checkResult = LockPatternActivity.getPasswordStore(activity)
					.comparePattern(pattern);

			switch (checkResult) {
			// Any result other than 0 or 1 resets the view and shows the set-password prompt
			// without leaving.
			default:
				LockPatternActivity.getLockPatternView(activity).reset();
				LockPatternActivity.getMemoView(activity).setText(R.string.f_set_pwd);
				return;
			case 0:
				LockPatternActivity.getLockPatternView(activity).setDisplayMode(
						LockPatternView.DisplayMode.Wrong);
				LockPatternActivity.getMemoView(activity).setText(R.string.f_pwd_error);
				LockPatternActivity.getLockPatternView(activity).reset();
				return;
			case 1:
				break;
			}
		}
		// 这儿跳转 密码校验成功后跳转界面
		LockPatternActivity.startTargetActivity(activity);
		activity.finish();
	}
}
