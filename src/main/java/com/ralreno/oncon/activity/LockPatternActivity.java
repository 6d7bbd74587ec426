/*
 * Gesture lock screen that flags the application's controller as showing a lock from onCreate
 * until onDestroy. The prompt asks the user to set a pattern when LockPatternStore has none and to
 * enter it otherwise. Pattern input goes to LockPatternListener, which reaches this screen's view,
 * store, prompt and state through the static accessors. Back is swallowed and onStop finishes the
 * screen, so it is not kept in the background; the go2login button logs out on a background thread
 * and clears the stored pattern.
 */
package com.ralreno.oncon.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.lockpattern.LockPatternView;

import java.util.Calendar;

import unnamed.ExitRunnable;
import unnamed.LockPatternListener;
import unnamed.LockPatternStore;

public class LockPatternActivity  extends Activity implements View.OnClickListener {
  
  private LockPatternView lockPatternView;
  private LockPatternStore passwordStore;
  private TextView memoView;

  /**
   * Read and written only through the static accessors below.
   */
  private int unlockState = 0;
   
  private  ProgressDialog exitDialog;
  private String activityName;
  
  

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    MyApplication.getInstance().appController.setLockShowing(true);
    setContentView(R.layout.finance_act_lockpattern);
   
    memoView = (TextView)findViewById(R.id.memo);
    
    new ProgressDialog(this); 
    // Handed to ExitRunnable when the user logs out.
    exitDialog = new ProgressDialog(this);
    exitDialog.setMessage(getString(R.string.exiting));
    
    this.lockPatternView = (LockPatternView)findViewById(R.id.lpv_lock);
    this.passwordStore = new LockPatternStore(this);
    this.lockPatternView.setOnPatternListener(new LockPatternListener(this));
    
    String storedPattern = passwordStore.loadPattern();
    if (TextUtils.isEmpty(storedPattern)) {
   	 memoView.setText(R.string.f_set_pwd);
    }else{
   	 memoView.setText(R.string.f_input_pwd);
    }
    
  }
  @Override
   protected void onStop() {
	   super.onStop();
	   this.finish();
   }
  @Override
protected void onDestroy() {
	super.onDestroy();
	// Paired with the setLockShowing(true) call in onCreate.
	MyApplication.getInstance().appController.setLockShowing(false);

}
  
   @Override
  public void onResume() {
  
      // Stamps the application-wide startTime each time the lock screen comes to the foreground.
      MyApplication.getInstance().startTime=Calendar.getInstance().getTime();
      super.onResume();
   
  }

   /**
    * 禁用back按键
    */
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Back is reported as handled, so it neither closes this screen nor reaches the screen
      // beneath; other keys return false without calling the default handling.
      if (keyCode == KeyEvent.KEYCODE_BACK) {
          return true;
      }
      return false;
  }
  
  /**
   * 启动activity
   */
  public static void startTargetActivity(LockPatternActivity lockPatternActivity) {
	  Intent intent = null;
  	// The extra must hold a fully qualified class name for Class.forName; when it is absent
  	// nothing is started, and an unknown name is only logged.
  	if(lockPatternActivity.getIntent().hasExtra("activity")){
  		try {
  			Class<?> targetClass;
  			targetClass = Class.forName(lockPatternActivity.getIntent().getExtras().getString("activity"));
  			intent = new Intent(lockPatternActivity, targetClass);
  			lockPatternActivity.startActivity(intent);
  		} catch (ClassNotFoundException e) {
  			Log.e("com.ralreno.cqyd",
  					e.getMessage(), e);
  		}
  	}
	
}
public static LockPatternView getLockPatternView(LockPatternActivity lockPatternActivity) {
	return lockPatternActivity.lockPatternView;
}
public static LockPatternStore getPasswordStore(LockPatternActivity lockPatternActivity) {
	return lockPatternActivity.passwordStore;
	
}
public static TextView getMemoView(LockPatternActivity lockPatternActivity){
	return lockPatternActivity.memoView;
	
} 
  
 
public static void setUnlockState(LockPatternActivity lockPatternActivity, int i){

	lockPatternActivity.unlockState = 1;

}
public static int getUnlockState(LockPatternActivity lockPatternActivity){
	
	return lockPatternActivity.unlockState;
	
}
public static void setActivityName(LockPatternActivity lockPatternActivity,
		String activityName) {
	lockPatternActivity.activityName = activityName;
	
}
public static String getActivityName(LockPatternActivity lockPatternActivity){
	return lockPatternActivity.activityName;
	
}

@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.go2login:
		//退出登录
		Runnable exitRunnable = new ExitRunnable(exitDialog,LockPatternActivity.this);
		new Thread(exitRunnable).start();
		//清空手势密码信息
		passwordStore.clearPattern();
		// The pattern is cleared and the screen closed without waiting for the logout thread.
		this.finish();
		break;
	}
}

}
