/*
 * Collects a message type (SMS or MMS) and a date range, then starts a history query through
 * AsyncRequestRunner with MsgHistoryQueryCallback. The end date defaults to the day the screen was
 * created; the start date comes only from the date picker, whose listener classes receive this
 * activity and can reach the views and dates through the static accessors. Dates are stored as
 * yyyyMMdd strings, so comparing the strings compares the dates. Before each query the shared
 * SelectionHolder entries are cleared. An accelerometer listener is registered while the screen is
 * resumed and removed on pause.
 */
package com.ralreno.mas.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;

import java.util.Calendar;

import unnamed.AsyncRequestRunner;
import unnamed.MsgHistoryEndDateListener;
import unnamed.MsgHistoryQueryCallback;
import unnamed.MsgHistoryStartDateListener;
import unnamed.SelectionHolder;
import unnamed.SmsApiClient;
import unnamed.UserSession;

/**
 * <p>
 * Description: 查询短讯记录
 * </p>
 */

public class MsgHistoryActivity extends BaseActivity implements SensorEventListener{

	/**
	 * Static, so the chosen type is shared by all instances and outlives this screen. Other code
	 * reads it through getMsgType().
	 */
	private static int msgType = 0;// 0短信，1彩信
	
	/**
	 * A new dialog is created each time one is opened; these fields only hold the latest.
	 */
	private DatePickerDialog startDatePicker;//起始日期
	private DatePickerDialog endDatePicker;//结束日期

	private UserSession msgManager;
	private Calendar calendar;
	/**
	 * Either date is null until set, or "" when formatDate rejects its input; onClick sends no
	 * query in either case.
	 */
	private String startDate;// 起始日期
	private String endDate;// 结束日期

	private RadioButton smsRadio;
	private RadioButton mmsRadio;
	private Button queryButton;
	private Button backButton;
	
	private TextView startTimeView;
	private TextView endTimeView;

	private SensorManager sensorManager;

	private AsyncRequestRunner query;

	public static int getMsgType(){
		return msgType;
	}
	
	/**
	 * Static accessors let classes outside this one, such as the date listeners given this
	 * activity, read and write the private date fields and views.
	 */
	public static TextView getStartTimeView(MsgHistoryActivity activity){
		return activity.startTimeView;
	}
	public static TextView getEndTimeView(MsgHistoryActivity activity){
		return activity.endTimeView;
	}
	public static void setStartDate(MsgHistoryActivity activity, String value){
		activity.startDate = value;
	}
	public static String getStartDate(MsgHistoryActivity activity){
		return activity.startDate;
	}
	public static String getEndDate(MsgHistoryActivity activity){
		return activity.endDate;
	}
	public static void setEndDate(MsgHistoryActivity activity, String value){
		activity.endDate = value;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.mas_history);

		queryButton = (Button) this.findViewById(R.id.mas_history_queryMsgBtn);
		backButton = (Button) this.findViewById(R.id.mas_history_backBtn);
		smsRadio = (RadioButton) this.findViewById(R.id.mas_history_msgType_sms);
		mmsRadio = (RadioButton) this.findViewById(R.id.mas_history_msgType_mms);
		startTimeView = (TextView) this.findViewById(R.id.mas_history_startTime);
		endTimeView = (TextView) this.findViewById(R.id.mas_history_endTime);
		// The type is reset to SMS on every creation, so the static value matches the checked
		// radio button.
		smsRadio.setChecked(true);
		msgType = 0;

		queryButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		mmsRadio.setOnClickListener(this);
		smsRadio.setOnClickListener(this);
		startTimeView.setOnClickListener(this);
		endTimeView.setOnClickListener(this);

		calendar = Calendar.getInstance();
		msgManager = UserSession.getInstance();
		//加速度传感器
		sensorManager = (SensorManager) MsgHistoryActivity.this.getSystemService(Context.SENSOR_SERVICE);
		MsgHistoryActivity.this.getSystemService(Context.VIBRATOR_SERVICE);

		// Calendar.MONTH is zero-based, hence the + 1; month 3 and day 5 give "0305" after the
		// year.
		this.endDate = this.formatDate(calendar.get(Calendar.YEAR), calendar .get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
		this.endTimeView .setText(calendar.get(Calendar.YEAR) + "年" + ((calendar .get(Calendar.MONTH)) + 1) + "月"	+ calendar.get(Calendar.DAY_OF_MONTH) + "日");
    }

	@Override
    public void onClick(View view) {
		switch (view.getId()) {
			case R.id.mas_history_backBtn:
				this.finish();
				break;
			case R.id.mas_history_queryMsgBtn:
				// A fresh runner is built on every tap, tied to a new callback for this activity.
				this.query = new AsyncRequestRunner(MsgHistoryActivity.this, new MsgHistoryQueryCallback(this));
				// Clearing earlier results keeps entries from a previous query out of the list
				// this query fills.
				if (SelectionHolder.getInstance().getEntryCount() > 0) {
					SelectionHolder.getInstance().clearEntries();
				}
				if (startDate == null || endDate == null || startDate.equals("") || endDate.equals("")) {
				} else if (endDate.compareTo(startDate) < 0) {// 时间比较
					Toast.makeText(MsgHistoryActivity.this,
							getResources().getString(R.string.mas_history_dateError_tips),
							Toast.LENGTH_LONG).show();
				} else {
					// SMS history is requested through queryHistory and MMS through
					// refreshHistory, starting at page 0 with the session account and the static
					// enterprise code.
					if (msgType == 0) {
						query.queryHistory(startDate, endDate, 0,	msgManager.account, SmsApiClient.enterCode);
					} else if (msgType == 1) {
						query.refreshHistory(startDate, endDate, 0,	msgManager.account, SmsApiClient.enterCode);
					}
				}
				break;
			case R.id.mas_history_msgType_sms:
				smsRadio.setChecked(true);
				mmsRadio.setChecked(false);
				msgType = 0;
				break;
			case R.id.mas_history_msgType_mms:
				smsRadio.setChecked(false);
				mmsRadio.setChecked(true);
				msgType = 1;
				break;
			case R.id.mas_history_startTime:
				this.showDatePicker(view.getId());
				break;
			case R.id.mas_history_endTime:
				this.showDatePicker(view.getId());
				break;
		}
		super.onClick(view);
	}
	
	/**
	 * 格式化日期
	 * @param year 年
	 * @param month 月
	 * @param day 日
	 * @return 格式化日期字符串：yyyyMMdd
	 */
	public static String formatDate(MsgHistoryActivity activity, int year, int month, int day){
		return activity.formatDate(year, month, day);
	}
	/**
	 * Checks ranges only: year above 1000, month 1 to 12, day 1 to 31, so day 31 passes for any
	 * month. On failure it shows a toast and returns "", which onClick treats as no date. Month
	 * and day are zero-padded to two digits, so month 3 and day 12 append "0312".
	 */
	private String formatDate(int year, int month, int day) {
		StringBuffer timeBuf = new StringBuffer();
		boolean verifySuccess = ((year > 1000 ? true:false)
				& (month > 0 && month < 13 ? true : false) 
				& (day > 0 && day < 32 ? true:false) ); 
		if (verifySuccess) {
			timeBuf.append(year);
		} else {
			Toast.makeText(this, "请检查起始时间或结束时间", Toast.LENGTH_SHORT).show();
			return "";
		}
		
		if (month > 9) {
			timeBuf.append(month);
		} else {
			timeBuf.append("0" + month);
		}
		
		if (day > 9) {
			timeBuf.append(day);
		} else {
			timeBuf.append("0" + day);
		}
		
		return timeBuf.toString();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensorTyoe = event.sensor.getType();
        float[] values = event.values;
        if (sensorTyoe == Sensor.TYPE_ACCELEROMETER) {
            if ((Math.abs(values[0]) > 14 || Math.abs(values[1]) > 14 || Math .abs(values[2]) > 14)) {
            }
        }
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	
	@Override
    protected void onResume() {//开启传感器监听
        // Listening is limited to the resumed state, so no sensor events arrive while the screen
        // is in the background.
        sensorManager.registerListener(this,
        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
        SensorManager.SENSOR_DELAY_NORMAL);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // 取消监听
        sensorManager.unregisterListener(this);
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        // 取消监听
        sensorManager.unregisterListener(this);
        super.onDestroy();
    }

    private void showDatePicker(int id) {
    	if (id == R.id.mas_history_startTime) {//设置起始时间
    		// Both pickers open at the date held by calendar, which was read in onCreate.
    		// DatePickerDialog takes a zero-based month, so Calendar.MONTH is passed unchanged.
    		startDatePicker = new DatePickerDialog(this, new MsgHistoryStartDateListener(this),
		                calendar.get(Calendar.YEAR), calendar .get(Calendar.MONTH),
		                calendar.get(Calendar.DAY_OF_MONTH));
		        startDatePicker.show();
		} else if (id == R.id.mas_history_endTime) {//设置结束时间
			endDatePicker = new DatePickerDialog(this, new MsgHistoryEndDateListener(this),
	                calendar.get(Calendar.YEAR), calendar .get(Calendar.MONTH),
	                calendar.get(Calendar.DAY_OF_MONTH));
	        endDatePicker.show();
		}
    }
}
