/*
 * Runs scheduled, one-shot location fixes through the shared Baidu LocationClient and passes each
 * result to registered listeners. onCreate must run first, because it builds the listener map, the
 * wake lock and the repeating-alarm objects that the other methods use. onStart schedules a
 * repeating "LOC_ACTION" broadcast every scanSpan milliseconds. requestLocation takes the wake
 * lock and starts or re-queries the Baidu client. The callback converts the coordinates, notifies
 * listeners, stops the client and releases the lock. The fields isrunning, scanSpan and wakeLock
 * are shared by all these paths, and onStop undoes all of them.
 */
package com.ralreno.onloc.loc;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.PowerManager;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ralreno.oncon.application.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.AppUtils;
import unnamed.AppUtils2;

/**
 * 基于百度地图的定时定位客户端
 */
public class OnlocLocClient implements LocaClient{

	/**
	 * Set true only by onStart when scanSpan is at least 1000, and cleared by onStop;
	 * requestLocation and setScanSpan act only while it is true.
	 */
	private boolean isrunning = false;	
	
	/**
	 * Not reference counted, so one release undoes any number of acquires; it is held from a
	 * successful requestLocation until the callback or onStop.
	 */
	private PowerManager.WakeLock wakeLock;
	
	private Context mContext;	
	/**
	 * In milliseconds; the default of 100 is below the 1000 threshold, so onStart schedules
	 * nothing until setScanSpan raises it.
	 */
	private int scanSpan = 100;//定位请求频度
	
	/**
	 * Null until onCreate, so adding or removing listeners before then silently does nothing.
	 */
	HashMap<String, LocListener> listeners = null;
	private static SimpleDateFormat  sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * Creating the same action and request code each time gives back the same PendingIntent, so
	 * cancel removes any alarm set earlier with it.
	 */
	private PendingIntent pendingIntent = null;
	private AlarmManager alarmManager = null;
	
	public OnlocLocClient(Context ctx) {
		this.mContext = ctx;
	}
	
	private Location location;
    private LocationManager locationManager;
    private long locationTime;
	
	@Override
	public void onCreate() {
		MyApplication.getInstance();
		// Takes the Baidu client from the application object instead of creating one here.
		mLocBaiduClient = MyApplication.locationClient;
		listeners = new HashMap<String, LocListener>();
		
		PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
				"OnLocationService");
		wakeLock.setReferenceCounted(false);
		
		pendingIntent = PendingIntent.getBroadcast(mContext.getApplicationContext(), 1, new Intent("LOC_ACTION"), 0);
		alarmManager = (AlarmManager) mContext
				.getSystemService(Context.ALARM_SERVICE);
		
	}

	@Override
	public void onStart() {
		// A span under 1000 leaves the alarm unscheduled and isrunning false.
		if (scanSpan >= 1000) {
			Log.d("com.ralreno.cqyd", "scanSpan=" + scanSpan);
			alarmManager.cancel(pendingIntent);//防止多个定时器对象注册
			// The first alarm fires at once, then every scanSpan ms; RTC_WAKEUP wakes the device
			// for each one.
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), scanSpan, pendingIntent);
			isrunning = true;
		}
	}

	@Override
	public void onStop() {
		if (mLocBaiduClient != null) {
			mLocBaiduClient.unRegisterLocationListener(bdlocationListener);
			if (mLocBaiduClient.isStarted()) {
				mLocBaiduClient.stop();
			}
		}
		if (alarmManager != null) {
			alarmManager.cancel(pendingIntent);
		}
		if (listeners != null) {
			listeners.clear();
		}
		
		isrunning = false;
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		//恢复定位请求频度
		scanSpan = 100;
	}
	
	/**
	 * Returns true only when the request is not skipped and the client is running, and then leaves
	 * the wake lock held for the callback; every other path returns false and releases it in
	 * finally. Passing iscancel true bypasses the interval check.
	 */
	@Override
	public boolean requestLocation(boolean iscancel) {
		String dt = MyApplication.getInstance().appController.preferences.getString(
				"locationDelayTime", "");// 为空时改用上次定位时间
		String lastTime = "";
		// The last location time is read only when no delay time is stored; if both are blank,
		// parse throws, the catch logs it and false is returned.
		if(AppUtils.isBlank(dt)){
			lastTime = MyApplication.getInstance().appController.getLocationTime();	
		}
		boolean pending = false;
		try {
			Date previous = sdf.parse(AppUtils.isBlank(lastTime) ? dt : lastTime);
			// Elapsed ms since the stored time. With scanSpan 60000 the threshold is 30000: a time
			// 20000 ms ago skips, and 45000 ms ago proceeds. When scanSpan is under 30000 the
			// threshold is negative, so only a stored time in the future can skip. Skipping needs
			// a non-blank dt, so the fallback lastTime never causes a skip.
			long s = System.currentTimeMillis() - previous.getTime();		
			// 定位条件：距上次定位时间不足时跳过本次定位
			boolean skip = !iscancel && !AppUtils.isBlank(dt) && s < (scanSpan - 30 * 1000L);
			String now = AppUtils2.formatDateTimeSeconds("-", ":");
			long time = previous.getTime();
			Log.d("com.ralreno.cqyd", "定位条件：" + skip + " 当前:" + now + "上一次:"
					+ new SimpleDateFormat("yyyyMMddHHmmssSSS").format(Long.valueOf(time))
					+ " 规则：" + scanSpan + "  偏差条件：" + (scanSpan - 30 * 1000L) + " 差：" + s);
			
			if (!skip) {
				MyApplication.getInstance().appController.getLocationTime();
				
				if (isrunning) {
					// Acquired before the client starts so the CPU stays awake until the callback
					// delivers a fix.
					wakeLock.acquire();
					
					Log.d("com.ralreno.cqyd","mLocBaiduClient.isStarted()="+mLocBaiduClient.isStarted());
					if (mLocBaiduClient != null && mLocBaiduClient.isStarted()) {
						mLocBaiduClient.requestLocation();						
					} else {
						Log.d("com.ralreno.cqyd","locClient is null or not started");
						LocationClientOption option = new LocationClientOption();
						option.setOpenGps(MyApplication.getInstance().locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));   //打开gps
						option.setAddrType("all");
						option.setCoorType("gcj02");     //设置坐标类型
						option.setPriority(1);//设定GPS优先
					    option.setProdName("oncon");//设置产品线名称
						// The client itself repeats every 5 s, but the callback stops it after the
						// first result.
						option.setScanSpan(5*1000);					
						option.disableCache(true);//禁止启用缓存定位
						
						mLocBaiduClient.setLocOption(option);
						// Paired with the unregister calls in the callback and onStop, so each
						// start has exactly one registration.
						mLocBaiduClient.registerLocationListener(bdlocationListener);
						if(!mLocBaiduClient.isStarted()){
							mLocBaiduClient.start();		
						}
					}
					// Keeps finally from releasing the wake lock that the callback now owns.
					pending = true;
					return true;
				}
			}
		}catch(Exception e){
			Log.e("com.ralreno.cqyd", e.getMessage(), e);
		}finally {
			// Errors from release are swallowed so they cannot replace the return value.
			try{
				if (!pending) {
					wakeLock.release();
				}
			}catch(Exception e){
				
			}
		}
		return false;
	}

	@Override
	public int getScanSpan() {
		return scanSpan; 
	}

	/**
	 * 0-停止服务（参考百度可设置1000以上的数值,单位：毫秒即1秒）
	 */
	@Override
	public void setScanSpan(int span) {
		// When running, a span under 1000 stops everything, and onStop then resets scanSpan to
		// 100, e.g. setScanSpan(0) leaves 100. A larger span reschedules the alarm at once. When
		// not running, the value is only stored until the next onStart.
		scanSpan = span;
		if(isrunning){
			alarmManager.cancel(pendingIntent);
			if(span < 1000){					
				onStop();
			}else{
				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), span, pendingIntent);
			}
		}
	}
	
	@Override
	public void addLocListener(LocListener pi, String key) {
		// An existing key keeps its first listener; a second add with that key is ignored.
		if(listeners!=null && listeners.get(key)==null){
			listeners.put(key, pi);
		}
	}

	@Override
	public void removeLocListener(String key) {
		if (listeners != null) {
			listeners.remove(key);
		}
	}
	
	@Override
	public void removeAllLocListener() {
		if (listeners != null) {
			listeners.clear();
		}
	}

	@Override
	public boolean isStart() {
		return isrunning;	
	}
	
	int count;
	LocationClient mLocBaiduClient;
	BDLocationListener bdlocationListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			
			// A null result is logged and dropped without notifying listeners.
			if (location == null){
				Log.d("com.ralreno.cqyd","定位失败原因location = null");
				return;
			}
			
			LocationInfo li = new LocationInfo();
			// Only GPS and network fixes count as success; any other type reports "0","0" with
			// status -3 and a message from getLocTypeInfo.
			if(location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation){
				
				StringBuffer sb = new StringBuffer(256);
				sb.append("time : ");
				sb.append(location.getTime());
				sb.append("\\error code : ");
				sb.append(location.getLocType());
				sb.append("\\latitude : ");
				sb.append(location.getLatitude());
				sb.append("\\lontitude : ");
				sb.append(location.getLongitude());
				sb.append("\\radius : ");
				sb.append(location.getRadius());
				if (location.getLocType() == BDLocation.TypeGpsLocation){
					sb.append("\\loctype : GPS");
				} else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
					sb.append("\\addr : ");
					sb.append(location.getAddrStr());
				    sb.append("\\loctype : NetWork");
				}
				Log.d("com.ralreno.cqyd","sb.toString()="+sb.toString());				
				String latitude = location.getLatitude()+"";
				String longitude = location.getLongitude()+"";
				// Longitude comes first, which is the order passed to latlon02To84 and read back
				// from it.
				String longitude_latitude = longitude+","+latitude;
				String longitude_latitude_gps = Mars2Wgs.latlon02To84(longitude_latitude);//转换为GPS坐标（84）
				// If the converted string is null or has no comma after index 0, the unconverted
				// values are kept.
				if(longitude_latitude_gps!=null && longitude_latitude_gps.indexOf(",")>0){
					longitude = longitude_latitude_gps.substring(0, longitude_latitude_gps.indexOf(","));
					latitude = longitude_latitude_gps.substring(longitude_latitude_gps.indexOf(",")+1);
				}				
				
				Log.d("com.ralreno.cqyd", "定时定位前="+longitude_latitude+" 后="+longitude_latitude_gps+" longitude="+longitude+" latitude="+latitude);			
													
				li.setLatitude(latitude);	
				li.setLongitude(longitude);	
				
				Log.d("com.ralreno.cqyd","location.getLocType()="+location.getLocType());
				if( location.getLocType() == BDLocation.TypeGpsLocation){//gps定位成功	
					li.setType("GPS");  
				}else if(location.getLocType() == BDLocation.TypeNetWorkLocation){//网络定位成功
					li.setType("LBS");  
				} 
				
				li.setLocationStatus("0");//0表示成功
				li.setLocationStatusErrorDesc("");			
			}else{
				Log.d("com.ralreno.cqyd","定位失败原因"+"="+location.getLocType());
				li.setLatitude("0");	
				li.setLongitude("0");	
				li.setType("LBS");  
				li.setLocationStatus("-3");//-3其他错误
				li.setLocationStatusErrorDesc("定位失败，原因："+getLocTypeInfo(location.getLocType()));				
			}		
			
			li.setSubmitTime(location.getTime());//获取定位时间	
			// Every listener is notified, in HashMap order, which is unspecified.
			Iterator<String> iterator = listeners.keySet().iterator();
			Log.d("com.ralreno.cqyd","listeners.size()="+listeners.size());	
			while (iterator.hasNext()) {			
				Log.d("com.ralreno.cqyd","百度定位回调接口=="+String.valueOf(listeners));	
				listeners.get(iterator.next()).onReceiveLocation(li);//通知
			}
			// Stopping the client after notifying means each requestLocation delivers one result.
			if (mLocBaiduClient != null) {
				mLocBaiduClient
						.unRegisterLocationListener(bdlocationListener);
				if (mLocBaiduClient.isStarted()) {
					mLocBaiduClient.stop();	
					Log.d("com.ralreno.cqyd","定时定位结束，关闭定位模块");	
				}
			}
			if (wakeLock != null && wakeLock.isHeld()) {
				wakeLock.release();
			}
		}
	};
	
   /**
    * 获取定位失败的错误信息
    * @param locType 百度定位返回的定位类型
    * @return 错误信息
    */
	public String getLocTypeInfo(int locType) {
		// Exact codes are tested before the ranges, so 502, 505, 601 and 602 get their own
		// messages, while 503 falls to the generic 501–700 message.
		if (locType == BDLocation.TypeGpsLocation) {
			return "GPS定位结果";
		} else if (locType == BDLocation.TypeCriteriaException) {
			return "扫描整合定位依据失败，此时定位结果无效";
		} else if (locType == BDLocation.TypeNetWorkException) { 
			return "网络异常，定位无效";
		} else if (locType == 65) {
			return "定位缓存的结果";
		} else if (locType == BDLocation.TypeOffLineLocation) {
			return "离线定位结果";
		} else if (locType == 67) {
			return "离线定位失败";
		} else if (locType == 68) {
			return "网络连接失败时，本地离线定位时对应的返回结果";
		} else if (locType == BDLocation.TypeNetWorkLocation) {
			return "网络定位结果";
		} else if (locType >= 162 && locType <= 167) {
			return "服务端定位失败";
		}  else if (locType == 502) {
			return "KEY参数错误";
		}  else if (locType == 505) {
			return "KEY不存在或者非法";
		} else if (locType == 601) {
			return "KEY服务被开发者禁用"; 
		} else if (locType == 602) {
			return "KEY Mcode不匹配";
		}  else if (locType >= 501 && locType <= 700) {
			return "KEY验证失败";
		}  
		return "未知错误";
	}
}
