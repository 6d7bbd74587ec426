/*
 * Lets the user turn do-not-disturb mode on or off and pick its start and end times. onCreate
 * reads the stored times and mode from the app controller and shows the time rows only while the
 * mode is on. A toggle tap posts message 0 to a handler that inverts the flag in shared
 * preferences and then updates the toggle and the time rows. Tapping a time row opens a time
 * picker seeded with the stored value, with a callback that receives the chosen time; static
 * getters expose the two time labels.
 */
package com.ralreno.oncon.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.application.MyApplication;

import java.lang.ref.WeakReference;

import unnamed.DisturbEndTimeCallback;
import unnamed.DisturbStartTimeCallback;
import unnamed.EventIds;
import unnamed.TimeSelectDialog;
import unnamed.StatsReporter;

/**
 * 设置免打扰模式的界面
 * 
 *
 */
public class DisturbOpenOrCloseSetActivity extends BaseActivity {
    private ImageView toggleView;
    private LinearLayout timeLayout;
    private TextView startTimeText;
    private TextView endTimeText;

    /**
     * Created during construction, so messages run on the main thread.
     */
    private DisturbMessageHandler messageHandler = new DisturbMessageHandler(this);
    
    public static TextView getStartTimeText(DisturbOpenOrCloseSetActivity activity) {
        return activity.startTimeText;
    }
    
    public static TextView getEndTimeText(DisturbOpenOrCloseSetActivity activity) {
        return activity.endTimeText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notdisturb_mode);
        toggleView = (ImageView) findViewById(R.id.disturb_openclose);
        timeLayout = (LinearLayout) findViewById(R.id.setting_time_ll);

        startTimeText = (TextView) findViewById(R.id.start_time_tv);
        endTimeText = (TextView) findViewById(R.id.end_time_tv);
        startTimeText.setText(MyApplication.getInstance().appController.getDisturbStartTime());
        endTimeText.setText(MyApplication.getInstance().appController.getDisturbEndTime());
        // 控制开关
        if (MyApplication.getInstance().appController.isDisturbModeOn()) {
            timeLayout.setVisibility(View.VISIBLE);
            toggleView.setSelected(true);
        } else {
            timeLayout.setVisibility(View.GONE);
            toggleView.setSelected(false);
        }

    }

    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.disturb_openclose: {
                // The toggle is posted to the handler instead of being handled inline, so the flip
                // runs after this click returns.
                messageHandler.obtainMessage(0).sendToTarget(); // 处理免打扰问题
            }
                break;
            case R.id.start_time_rl: { // 免打扰开始时间
                // The picker starts at the stored start time; DisturbStartTimeCallback receives
                // this activity.
                TimeSelectDialog powerState = new TimeSelectDialog(DisturbOpenOrCloseSetActivity.this,MyApplication.getInstance().appController.getDisturbStartTime());
                powerState.showTimePicker(new DisturbStartTimeCallback(this));
            }
                break;
            case R.id.end_time_rl: { // 免打扰结束时间
                TimeSelectDialog powerState = new TimeSelectDialog(DisturbOpenOrCloseSetActivity.this,MyApplication.getInstance().appController.getDisturbEndTime());
                powerState.showTimePicker(new DisturbEndTimeCallback(this));
            }
                break;
            case R.id.common_title_TV_left: {
                finish();
            }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatsReporter.report(EventIds.EVENT_DISTURB_PAGE);
    }

    /**
     * A static class with a WeakReference, so a queued message does not keep a finished activity
     * in memory.
     */
    static final class DisturbMessageHandler extends Handler {
        private WeakReference<DisturbOpenOrCloseSetActivity> activityRef;

        DisturbMessageHandler(DisturbOpenOrCloseSetActivity activity) {
            activityRef = new WeakReference<DisturbOpenOrCloseSetActivity>(activity);
        }

        public final void handleMessage(Message msg) {
            DisturbOpenOrCloseSetActivity activity = activityRef.get();
            // The activity has been collected, so the message is dropped.
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 0: {
                    // The new state is the opposite of the toggle's current selection; for
                    // example, selected true saves false.
                    boolean disturbmodel = !activity.toggleView.isSelected();
                    // 保存状态
                    SharedPreferences.Editor edit = MyApplication.getInstance().appController.preferences.edit();
                    edit.putBoolean("isOpenDisturbModel", disturbmodel);
                    // commit writes synchronously, so the check below runs after the new value has
                    // been stored.
                    edit.commit();

                     activity.toggleView.setSelected(disturbmodel);
                    // The open event is reported only when the mode ends up on; turning it off
                    // just hides the time rows.
                    if (MyApplication.getInstance().appController.isDisturbModeOn()) {
                        StatsReporter.report(activity, EventIds.EVENT_DISTURB_OPEN, null, null);
                        activity.timeLayout.setVisibility(View.VISIBLE);
                    } else {
                        activity.timeLayout.setVisibility(View.GONE);
                    }
                    break;
                }
            }
        }
    }
}
