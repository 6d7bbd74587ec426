/*
 * Shows a Baidu map in one of two modes chosen in onCreate. When the intent carries non-empty
 * LONGITUDE, LATITUDE and ADDRESS, a marker is placed there and the map is centred on it.
 * Otherwise the my-location layer is turned on and a LocationClient feeds fixes every 2000 ms to
 * LocationReceiver, which moves the dot, centres once and logs each fix. A COLL extra separately
 * starts a loading dialog and a LocationRunnable thread; the result arrives through onLocation,
 * which posts message 301 to CollectHandler, and that handler saves the location as a collection
 * entry.
 */
package com.ralreno.oncon.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.UUID;

import unnamed.LoadingDialog;
import unnamed.BaiduLocationManager;
import unnamed.LocationQueryMarkerClickListener;
import unnamed.LocationRunnable;
import unnamed.MyCollectionDao;
import unnamed.MyLocationClickListener;
import unnamed.UserSession;

// 定位查询  地图显示
public class LocationQueryActivity extends Activity implements
		View.OnClickListener, BaiduLocationManager.LocationListener {

	/**
	 * Static, so it is shared by every instance; onDestroy sets it to null, and LocationReceiver
	 * drops fixes that arrive after that.
	 */
	static MapView mapView = null;
	/**
	 * Cleared on the first fix, so the camera is moved and the my-location click listener is set
	 * only once, while later fixes just move the dot.
	 */
	private boolean firstLocation = true;
	private String longitude = "";
	private String latitude = "";
	private String address = "";
	/**
	 * Set only when the intent has COLL; message, collectionDao and loadingDialog are created in
	 * that same branch.
	 */
	private boolean collecting = false; // 是否发送收藏
	/**
	 * Built with the no-argument Handler constructor while the activity is constructed, so its
	 * messages run on that thread's looper.
	 */
	private CollectHandler handler = new CollectHandler();
	private SIXmppMessage message; // 文本消息
	private MyCollectionDao collectionDao;
	private static Button collButton = null;
	public BaiduMap baiduMap;
	LoadingDialog loadingDialog;

	public static View overlayView = null;
	private InfoWindow infoWindow;

	private LocationClient locationClient;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_TV_left:
			this.finish();
			break;
		// Opens the collections screen, then reports success only if BaiduLocationManager currently
		// holds a non-empty longitude, and closes this screen either way.
		case R.id.coll_loc:
			Intent intent = new Intent(this, MyCollectionsActivity.class);
			startActivity(intent);
			// 通知收藏结果
			if (BaiduLocationManager.getInstance().getLongitude() != null
					&& BaiduLocationManager.getInstance().getLongitude().length() > 0) {
				Toast.makeText(this,
						this.getResources().getString(R.string.coll_success), Toast.LENGTH_LONG)
						.show();
			} else {
				Toast.makeText(this,
						this.getResources().getString(R.string.coll_fail), Toast.LENGTH_LONG)
						.show();

			}
			this.finish();
			break;
		default:
			break;
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.location_query);
		collButton = (Button) findViewById(R.id.coll_loc);
		mapView = (MapView) findViewById(R.id.lq_mv);
		mapView.showZoomControls(true);
		// Zoom level 16 is applied before any position is set; either mode below only recentres
		// the map.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16);
		baiduMap = mapView.getMap();
		baiduMap.animateMapStatus(msu);
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("LONGITUDE")) {
				longitude = extras.getString("LONGITUDE");
			}

			if (extras.containsKey("LATITUDE")) {
				latitude = extras.getString("LATITUDE");
			}

			if (extras.containsKey("ADDRESS")) {
				address = extras.getString("ADDRESS");
			}
			// The value of COLL is never read; its presence alone turns on collecting.
			if (extras.containsKey("COLL")) {
				collecting = true;
				message = new SIXmppMessage();
				collectionDao = new MyCollectionDao(UserSession.getInstance()
						.modelPre);
				loadingDialog = new LoadingDialog(this);
				loadingDialog.setMessage(this.getString(R.string.locing));
				loadingDialog.show();
				// The dialog stays up until CollectHandler receives 301.
				new Thread(new LocationRunnable(this)).start();
			}

		}

		// One empty value among the three is enough to fall back to live location, and the other
		// two are then ignored.
		if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)
				|| TextUtils.isEmpty(address)) {
			baiduMap.setMyLocationEnabled(true);
			// 定位初始化
			locationClient = new LocationClient(getApplicationContext());

			// 设置定位条件
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
			option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度，默认值gcj02
			option.setScanSpan(2000); // 设置发起定位请求的间隔时间为2000ms
			option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
			option.setOpenGps(true); // 打开gps
			option.setLocationNotify(true);// 设置是否当GPS有效时按照1S/1次频率输出GPS结果

			option.setIsNeedLocationDescribe(true); // 返回的定位结果包含地址描述
			option.setIsNeedLocationPoiList(true); // 返回的定位结果包含POI列表
			option.setIgnoreKillProcess(false); // 杀死服务（SERVICE）程序时是否停止定位（默认停止）
			option.SetIgnoreCacheException(false); // 收集cache中的异常信息
			option.setEnableSimulateGps(false); // 过滤gps仿真结果，默认需要
			locationClient.setLocOption(option);
			locationClient.registerLocationListener(new LocationReceiver()); // 注册监听函数
			locationClient.start();
		} else {
			// LatLng takes latitude first; parseDouble throws NumberFormatException if either
			// string is not numeric.
			LatLng point = new LatLng(Double.parseDouble(latitude),
					Double.parseDouble(longitude));
			// 自定义覆盖物 start
			BitmapDescriptor bdA = BitmapDescriptorFactory
					.fromResource(R.drawable.ic_loc1);
			MarkerOptions ooA = new MarkerOptions().position(point).icon(bdA);
			baiduMap.addOverlay(ooA);
			// 自定义覆盖物 end
			MapStatusUpdate statusUpdate = MapStatusUpdateFactory
					.newLatLng(new LatLng(point.latitude, point.longitude));
			baiduMap.animateMapStatus(statusUpdate);

			// The marker listener gets this activity and can reach the address and info window
			// through the static accessors below.
			baiduMap.setOnMarkerClickListener(new LocationQueryMarkerClickListener(this));
		}
		
		
		if (collecting) {
			collButton.setVisibility(View.VISIBLE);
			

		}
	}

	/** The screen that owns receiver. */
	public static LocationQueryActivity getOuterActivity(LocationReceiver receiver) {
		return receiver.outer();
	}

	/**
	 * Receives fixes from the LocationClient registered in onCreate, so it runs only in the
	 * live-location mode.
	 */
	public final class LocationReceiver implements BDLocationListener {

		LocationQueryActivity outer() {
			return LocationQueryActivity.this;
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// mapView is null once onDestroy has run, so late fixes are ignored instead of
			// touching a destroyed map.
			if (location == null || mapView == null) {
				return;
			}
            // The accuracy circle uses the fix radius; the direction is a constant, not taken from
            // the fix.
            MyLocationData locData = new MyLocationData.Builder()//
                    .accuracy(location.getRadius())//
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
            
            if(firstLocation){
            	
            	firstLocation = false;
	            LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
	            MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(ll);
	            baiduMap.animateMapStatus(statusUpdate);
	            
	            // The listener is given this first fix object; later fixes are not passed to it.
	            baiduMap.setOnMyLocationClickListener(new MyLocationClickListener(LocationReceiver.this, location));
            }
			
			// Builds a summary that is only logged; the branches add fields by location type, and
			// types matched by none of them get no describe line.
			StringBuffer sb = new StringBuffer(256);
			sb.append("time : ");
			sb.append(location.getTime());
			sb.append("\nerror code : ");
			sb.append(location.getLocType());
			sb.append("\nlatitude : ");
			sb.append(location.getLatitude());
			sb.append("\nlontitude : ");
			sb.append(location.getLongitude());
			sb.append("\nradius : ");
			sb.append(location.getRadius());
			if (location.getLocType() == BDLocation.TypeGpsLocation) {
				sb.append("\nspeed : ");
				sb.append(location.getSpeed());
				sb.append("\nsatellite : ");
				sb.append(location.getSatelliteNumber());
				sb.append("\nheight : ");
				sb.append(location.getAltitude());
				sb.append("\ndirection : ");
				sb.append(location.getDirection());
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				sb.append("\ndescribe : ");
				sb.append("gps定位成功");

			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				// 运营商信息
				sb.append("\noperationers : ");
				sb.append(location.getOperators());
				sb.append("\ndescribe : ");
				sb.append("网络定位成功");
			} else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
				sb.append("\ndescribe : ");
				sb.append("离线定位成功，离线定位结果也是有效的");
			} else if (location.getLocType() == BDLocation.TypeServerError) {
				sb.append("\ndescribe : ");
				sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
			} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
				sb.append("\ndescribe : ");
				sb.append("网络不同导致定位失败，请检查网络是否通畅");
			} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
				sb.append("\ndescribe : ");
				sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
			}
			sb.append("\nlocationdescribe : ");
			sb.append(location.getLocationDescribe());
			// A null POI list is skipped; otherwise each POI adds its id, name and rank.
			List<Poi> list = location.getPoiList();
			if (list != null) {
				sb.append("\npoilist size = : ");
				sb.append(list.size());
				for (Poi p : list) {
					sb.append("\npoi= : ");
					sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
				}
			}
			Log.i("com.ralreno.cqyd", sb.toString());

		}

	}

	/**
	 * A non-empty longitude stops BaiduLocationManager; a null or empty one shows an error toast. Either
	 * way 301 is posted so the loading dialog closes.
	 */
	@Override
	public final void onLocation(String longitude, String latitude) {
		if (longitude != null && longitude.length() > 0) {
			BaiduLocationManager.getInstance().stopLocation();
		} else {
			Toast.makeText(this,
					this.getResources().getString(R.string.im_loc_error), Toast.LENGTH_LONG)
					.show();
		}
		// Posting to the handler instead of acting here leaves the dialog dismissal and the
		// database write to CollectHandler.
		handler.sendEmptyMessage(301);
	}

	@Override
	protected void onPause() {
		// The MapView lifecycle calls are forwarded here and in onResume, alongside MobclickAgent
		// session tracking.
		mapView.onPause();
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		if (locationClient != null) {
			// Stopping the client ends the 2000 ms polling; the client is null in the marker mode.
			locationClient.stop();
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			// Dismissing here keeps a dialog that is still showing from outliving the window.
			loadingDialog.dismiss();
		}
		// 关闭定位图层
		baiduMap.setMyLocationEnabled(false);
		// The my-location layer is switched off first, since baiduMap belongs to this MapView.
		mapView.onDestroy();
		mapView = null;
		super.onDestroy();
	}

	/**
	 * Static accessors let helper classes such as the marker listener read the address and keep
	 * the current info window on this activity.
	 */
	public static String getAddress(LocationQueryActivity locationQueryActivity) {
		return locationQueryActivity.address;
	}

	public static void setInfoWindow(LocationQueryActivity locationQueryActivity, InfoWindow infoWindow) {
		locationQueryActivity.infoWindow = infoWindow;
	}

	public static InfoWindow getInfoWindow(
			LocationQueryActivity locationQueryActivity) {
		return locationQueryActivity.infoWindow;
	}

	/**
	 * Handles only what 301; other codes fall through to the default handling.
	 */
	final class CollectHandler extends Handler {
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 301:
				// Acts only while the dialog is showing, so a repeated 301 after dismissal saves
				// nothing; in non-collecting mode, where the dialog, message and DAO are all null,
				// nothing happens.
				if (!(loadingDialog == null || !loadingDialog.isShowing())) {
					loadingDialog.dismiss();
					// 通知收藏
					if (BaiduLocationManager.getInstance().getLongitude() != null
							&& BaiduLocationManager.getInstance().getLongitude().length() > 0) {
						// The entry is saved only if BaiduLocationManager holds a non-empty
						// longitude, and the coordinates are read from it, not from this
						// activity's fields.
						message.id = UUID.randomUUID().toString();
						message.from = UserSession.getInstance()
								.phoneNum;
						message.contentType = SIXmppMessage.ContentType.TYPE_LOC;
						message.time = System.currentTimeMillis();
						// After a fixed header, the fields are joined by ||| as key=value pairs:
						// type, coor, long, lat and loc.
						message.textContent = "m1_extend_msg@@@ralreno-oncon@@@v1.0|||type=2|||coor="
								+ BaiduLocationManager.getInstance().getCoorType()
								+ "|||long="
								+ BaiduLocationManager.getInstance().getLongitude()
								+ "|||lat="
								+ BaiduLocationManager.getInstance().getLatitude()
								+ "|||loc="
								+ BaiduLocationManager.getInstance().getLocDescription();
						// The same message object is refilled with a new random id each time.
						collectionDao.insertMessage("", false, message);
					}

				}

				break;
			}
			super.handleMessage(msg);
		}

		/**
		 * Private constructor; only this activity creates the handler, in its field initialiser.
		 */
		private CollectHandler() {
		}

	}

}
