/*
 * Lets the user switch the gesture lock on or off and choose manual (type 1) or automatic (type 0)
 * locking. onCreate reads getHandLockType to set the toggle and the options panel, then replays
 * the stored type through the handler. A toggle click posts message 0, which writes
 * isOpenHandLockModel to shared preferences and, when the lock is on with no saved pattern, opens
 * LockPatternActivity to record one.
 */
package com.ralreno.oncon.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.receiver.ScreenOrHomeReceiver;

import java.lang.ref.WeakReference;

import unnamed.LockPatternStore;

/**
 * 系统安全设置
 */
public class GestureLockSetActivity extends BaseActivity {
	private ImageView lockToggleView;

	private LinearLayout lockOptionsLayout;

	private ImageView handLockSelectView;

	private ImageView autoLockSelectView;

	/**
	 * Built at field initialisation on the main thread, so its messages run on the main looper
	 * after onCreate returns.
	 */
	private GestureLockHandler lockHandler = new GestureLockHandler(this);



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_gesture_lock);

		lockToggleView = (ImageView) findViewById(R.id.gestruelock_openclose);
		lockOptionsLayout = (LinearLayout) findViewById(R.id.gestruelock_ll);
		handLockSelectView = (ImageView) findViewById(R.id.hand_lock_select_iv);
		findViewById(R.id.hand_lock_explain_iv);
		autoLockSelectView = (ImageView) findViewById(R.id.automatic_lock_select_iv);
		findViewById(R.id.automatic_lock_explain_iv);
		findViewById(R.id.modify_gestruelock_rl);

		// Message 2 is sent every time and stores type 0 through setLockType; for a stored type 1,
		// message 1 follows and overrides it. When the lock is off (-1), only message 2 runs, so
		// type 0 is stored and the automatic tick is shown inside the hidden panel.
		lockHandler.sendEmptyMessage(2);
		int type = getHandLockType();
		if(type == -1) {
			lockOptionsLayout.setVisibility(View.GONE);
			lockToggleView.setSelected(false);
		}else {
			lockOptionsLayout.setVisibility(View.VISIBLE);
			lockToggleView.setSelected(true);
			if(type == 0){
				lockHandler.sendEmptyMessage(2);
			}else if(type == 1){
				lockHandler.sendEmptyMessage(1);
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		int id = v.getId();
		if (id == R.id.common_title_TV_left) {
			finish();
		} else if (id == R.id.gestruelock_openclose) {
			lockHandler.obtainMessage(0).sendToTarget();

		} else if (id == R.id.hand_lock_rl) {
			MyApplication.getInstance().appController.setLockType(1);
			handLockSelectView.setVisibility(View.VISIBLE);
			autoLockSelectView.setVisibility(View.INVISIBLE);
		} else if (id == R.id.automatic_lock_rl) {
			MyApplication.getInstance().appController.setLockType(0);
			handLockSelectView.setVisibility(View.INVISIBLE);
			autoLockSelectView.setVisibility(View.VISIBLE);
		}else if (id == R.id.modify_gestruelock_rl) {
			// Clears the saved pattern before opening the pattern screen, so the user draws a new
			// one.
			LockPatternStore ls = new LockPatternStore(getApplicationContext());
			ls.savePattern(null);
			startActivity(new Intent(this, LockPatternActivity.class));

		}
	}

	/**
	 * 
	 * @return 0自动锁屏,1手动锁屏,-1没有开启手势锁屏
	 */
	static public int getHandLockType() {
		// A stored handLockType is returned only while the lock is enabled; if the key was never
		// written, the default is 0, automatic.
		if (MyApplication.getInstance().appController.isLockEnabled()) {
			return MyApplication.getInstance().appController.preferences.getInt("handLockType", 0);
		} else {
			return -1;
		}
	}

	/**
	 * Keeps a weak reference, read for each message, and a strong owner. Cases 1 and 2 use owner,
	 * while case 0 uses the weak reference.
	 */
	final class GestureLockHandler extends Handler {
		private WeakReference<GestureLockSetActivity> activityRef;
		final private GestureLockSetActivity owner;

		GestureLockHandler(GestureLockSetActivity _this) {
			super();
			owner = GestureLockSetActivity.this;
			this.activityRef = new WeakReference<GestureLockSetActivity>(_this);
		}

		@Override
		public final void handleMessage(Message msg) {
			GestureLockSetActivity activity = activityRef.get();
			switch (msg.what) {
				case 0:{
					// The new state is the opposite of the toggle's selected state, committed
					// synchronously before isLockEnabled is checked.
					boolean b = !activity.lockToggleView.isSelected();
					SharedPreferences.Editor editor = MyApplication.getInstance().appController.preferences.edit();
					editor.putBoolean("isOpenHandLockModel", b);
					editor.commit();
					activity.lockToggleView.setSelected(b);
					if (MyApplication.getInstance().appController.isLockEnabled()) {
						activity.lockOptionsLayout.setVisibility(View.VISIBLE);
						LockPatternStore ls = new LockPatternStore(owner);
						
						if(TextUtils.isEmpty(ls.loadPattern())){
							// The receiver's static flag is cleared before the pattern setup
							// screen starts, and only when no pattern is saved yet.
							ScreenOrHomeReceiver.shouldShowLock = false;
							owner.startActivity(new Intent(owner, LockPatternActivity.class));
						}
						
					} else {
						activity.lockOptionsLayout.setVisibility(View.GONE);
					}

					break;
				}
				// Cases 1 and 2 store the lock type and move the tick, just like the two row
				// clicks in onClick.
				case 1:
					MyApplication.getInstance().appController.setLockType(1);
					owner.handLockSelectView.setVisibility(View.VISIBLE);
					owner.autoLockSelectView.setVisibility(View.INVISIBLE);
					break;
				case 2:
					MyApplication.getInstance().appController.setLockType(0);
					owner.handLockSelectView.setVisibility(View.INVISIBLE);
					owner.autoLockSelectView.setVisibility(View.VISIBLE);
					break;

				
			}
		}
	}

}
