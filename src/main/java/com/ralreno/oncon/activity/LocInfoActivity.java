/*
 * Map screen for picking a place to send back to the caller. onCreate sets the map to zoom 16,
 * wires POI search results to this activity and starts a Baidu location client that reports every
 * 10 s. Each fix moves the location dot; the first fix that carries POIs builds a "my location"
 * entry, centres the map and starts a 2 km nearby search. onGetPoiResult builds the list with that
 * entry in row 0, followed by search results, and appends later pages. Tapping a row marks it on
 * the map, and the right title button returns the selected row's fields with result code 10087.
 * Static accessors expose the map, info window, page index, address and paged search to outside
 * code.
 */
package com.ralreno.oncon.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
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
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.ralreno.cqyd.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.LocInfoMarkerClickListener;
import unnamed.LocInfoMyLocationClickListener;
import unnamed.LocInfoScrollListener;
import unnamed.BaiduLocationManager;

/**
 * 地图位置
 */
public class LocInfoActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, BDLocationListener, OnGetPoiSearchResultListener,
		BaiduLocationManager.LocationListener {

	private LocationClient locationClient;// 定位sdk
	/**
	 * Row 0 is myLocationPoi and later rows are search results in the order they arrived; indexes
	 * match adapter positions, so onItemClick and onClick read the same entries.
	 */
	private ArrayList<PoiInfo> poiList;
	/**
	 * Stays null until a fix with POIs arrives.
	 */
	private PoiInfo myLocationPoi;
	private BaiduMap baiduMap = null;
	private PoiSearch poiSearch = null;
	private ListView addrListView;
	private PoiAdapter poiAdapter = null;
	/**
	 * Each instance holds its own map view.
	 */
	private MapView mapView;// 地图
	private InfoWindow infoWindow;// 话泡
	/**
	 * Passed to the first nearby search; it only changes through setPageIndex.
	 */
	private int pageIndex = 0;
	/** 我的位置经度 */
	private String longitude = "";
	/** 我的位置纬度 */
	private String latitude = "";
	/**
	 * Filled from getAddrStr on each fix until the first one with POIs, then left as is.
	 */
	private String address = "";
	/**
	 * Each fix stores the coordinates until one with POIs centres the map and starts the search.
	 * Later fixes only move the location dot.
	 */
	private boolean firstLocation = true;
	public static View contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_loc);
		mapView = (MapView) findViewById(R.id.loc_map);
		mapView.showZoomControls(true);
		// Zoom 16 is animated in before the location client has produced any fix.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
		baiduMap = mapView.getMap();
		baiduMap.animateMapStatus(msu);
		baiduMap.setMapType(1);// 普通地图
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);
		// If location setup throws, the error is only logged; no fixes arrive, so the automatic
		// first search never runs.
		try {
			baiduMap.setMyLocationEnabled(true);
			locationClient = new LocationClient(getApplicationContext());

			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
			option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
			option.setScanSpan(10000);// 设置发起定位请求的间隔时间为10s
			option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
			option.setOpenGps(true);// 打开gps
			option.setLocationNotify(true);// 设置是否当GPS有效时按照1S/1次频率输出GPS结果
			option.setIsNeedLocationDescribe(true);// 位置一句话描述,一般配合逆地理编码使用
			option.setIsNeedLocationPoiList(true);
			option.setIgnoreKillProcess(false);// 退出时销毁定位
			option.SetIgnoreCacheException(false);// 是否收集CRASH信息,默认收集
			option.setEnableSimulateGps(false);// 是否需要过滤gps仿真结果，默认不需要
			locationClient.setLocOption(option);
			locationClient.registerLocationListener(this);
			locationClient.start();
		} catch (Exception e) {
			Log.e("com.ralreno.cqyd", e.getMessage(), e);
		}
		addrListView = (ListView) findViewById(R.id.locInfo_addrs_list);
		addrListView.setOnItemClickListener(this);
		addrListView.setOnScrollListener(new LocInfoScrollListener(
				LocInfoActivity.this));
	}
	
	/**
	 * Static entry so outside code can request a given result page.
	 */
	public static void searchPoiPage(LocInfoActivity locInfoActivity, int pageNum) {
		locInfoActivity.searchNearby(pageNum);
	}

	/**
	 * Needs stored coordinates; e.g. latitude "29.5" and longitude "106.5" search within 2000 m of
	 * LatLng(29.5, 106.5) using the keyword resource. Results arrive later in onGetPoiResult, and
	 * empty coordinates show a toast instead.
	 */
	private void searchNearby(int pageNum) {
		if(!TextUtils.isEmpty(latitude)&&!TextUtils.isEmpty(longitude)){
			poiSearch.searchNearby(new PoiNearbySearchOption()
					.location(
							new LatLng(Double.parseDouble(latitude), Double
									.parseDouble(longitude)))
					.keyword(
							getResources().getString(R.string.search_keyword))
					.radius(2000).pageNum(pageNum));
		}else {
			Toast.makeText(this,
					getResources().getString(R.string.im_loc_error),
					Toast.LENGTH_LONG).show();
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 10086 returning 10087 forwards locInfo (an empty string when absent); in
		// every case this screen then closes.
		if ((requestCode == 10086) && (resultCode == 10087)) {
			Intent intent = new Intent();
			String locInfo = "";
			if (data.hasExtra("locInfo")) {
				locInfo = data.getStringExtra("locInfo");
			}
			intent.putExtra("locInfo", locInfo);
			this.setResult(10087, intent);
		}
		finish();
	}

	@Override
	protected void onResume() {
		// The map view must get the same lifecycle calls as the activity.
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Stops fixes first, then turns off the location layer, destroys the search and finally
		// the map view.
		if (locationClient != null) {
			locationClient.stop();
		}
		baiduMap.setMyLocationEnabled(false);
		poiSearch.destroy();
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public final void onLocation(String longitude, String latitude) {
		// Only longitude is checked; a non-empty value refreshes BaiduLocationManager.
		if ((longitude != null) && (longitude.length() > 0)) {// 经纬度不为空时
			// The fix itself is handled by onReceiveLocation; this only asks the manager to
			// refresh.
			BaiduLocationManager.getInstance().refresh();
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.im_loc_error),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// mapView can be null, so fixes are ignored until it is set.
		if (location == null || mapView == null)
			return;
		// Every fix updates the dot with a fixed direction of 100, even after the first search has
		// started.
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius())
				// 此处设置开发者获取到的方向信息，顺时针0-360
				.direction(100).latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
		baiduMap.setMyLocationData(locData);
		if (firstLocation) {
			// Coordinates are converted to strings here because searchNearby parses them back from
			// strings.
			longitude = location.getLongitude() + "";
			latitude = location.getLatitude() + "";
			address = location.getAddrStr();
			LatLng llA = new LatLng(location.getLatitude(),
					location.getLongitude());
			// Only a fix with POIs builds the "my location" row and starts the first search.
			// Without POIs the next fix tries again.
			if (location != null && location.getPoiList() != null
					&& location.getPoiList().size() > 0) {
				firstLocation = false;
				Poi poi = location.getPoiList().get(0);
				myLocationPoi = new PoiInfo();
				myLocationPoi.location = llA;
				myLocationPoi.address = address;
				myLocationPoi.name = poi.getName();
				myLocationPoi.city = location.getCity();
				// Centres the map on the fix that produced the POI list.
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(llA);
				baiduMap.animateMapStatus(u);
		        // 设置定位图层的单击事件
				baiduMap.setOnMyLocationClickListener(new LocInfoMyLocationClickListener(
						this, location));
				// pageIndex is 0 unless it was changed before this first fix with POIs.
				searchNearby(pageIndex);

			} else {
				Toast.makeText(this,
						getResources().getString(R.string.no_location),
						Toast.LENGTH_LONG).show();
			}
		}
		// A debug summary is built and logged for every fix; it has no effect on the map or the
		// list.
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
			sb.append(location.getSpeed());// 单位：公里每小时
			sb.append("\nsatellite : ");
			sb.append(location.getSatelliteNumber());
			sb.append("\nheight : ");
			sb.append(location.getAltitude());// 单位：米
			sb.append("\ndirection : ");
			sb.append(location.getDirection());
			sb.append("\naddr : ");
			sb.append(location.getAddrStr());
			sb.append("\ndescribe : ");
			sb.append("gps定位成功");

		} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
			sb.append("\naddr : ");
			sb.append(location.getAddrStr());
			// 运营商信息
			sb.append("\noperationers : ");
			sb.append(location.getOperators());
			sb.append("\ndescribe : ");
			sb.append("网络定位成功");
		} else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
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
		sb.append(location.getLocationDescribe());// 位置语义化信息
		// The POI list is untyped here and is cast when iterated.
		List list = location.getPoiList();// POI数据
		if (list != null) {
			sb.append("\npoilist size = : ");
			sb.append(list.size());
			for (Poi p : (List<Poi>) list) {
				sb.append("\npoi= : ");
				sb.append(new StringBuffer().append(p.getId()).append(" ")
						.append(p.getName()).append(" ").append(p.getRank())
						.toString());
			}
		}

		Log.i("com.ralreno.cqyd", sb.toString());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Moves the check mark, then clears every overlay so only the tapped row's marker remains.
		poiAdapter.setSelected(position);
		baiduMap.clear();
		LatLng latLng = poiList.get(position).location;
		// 定制Maker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.ic_loc1);
		// 构建MarkerOption，用于在地图上添加Marker
		MarkerOptions options = new MarkerOptions().position(latLng).icon(
				bitmap);
		// 在地图上添加Marker，并显示
		baiduMap.addOverlay(options);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(
				latLng.latitude, latLng.longitude));
		baiduMap.animateMapStatus(u);
		// A fresh marker click listener is installed on each tap.
		baiduMap.setOnMarkerClickListener(new LocInfoMarkerClickListener(
				LocInfoActivity.this));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_TV_left:// 返回
			finish();
			break;
		case R.id.common_title_TV_right:// 确定发送
			// Name, city, address, longitude and latitude all come from the selected
			// row.
			if (poiList != null && poiList.size() > 0) {
				// selected starts at 0, so with no tap the "my location" row is sent; e.g.
				// latitude 29.5 becomes the string "29.5".
				PoiInfo poi = poiList.get(poiAdapter.selected);
				Intent intent = new Intent();
				intent.putExtra("name", poi.name);
				intent.putExtra("city", poi.city);
				intent.putExtra("longitude", poi.location.longitude + "");
				intent.putExtra("latitude", poi.location.latitude + "");
				intent.putExtra("addr", poi.address);
				setResult(10087, intent);
				finish();
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.search_no_result),
						Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		// Shows either a no-result toast or the place's name and address.
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this,
					getResources().getString(R.string.search_no_result),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(
					this,
					new StringBuffer().append(result.getName()).append(": ")
							.append(result.getAddress()).toString(),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// Null or not-found results only show a toast and leave the list untouched; any other
		// error hides the list.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			Toast.makeText(this,
					getResources().getString(R.string.search_no_result),
					Toast.LENGTH_LONG).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// The first successful page builds the list, e.g. 10 POIs give 11 rows with row 0
			// selected; later pages are added to the same list and the adapter is refreshed.
			if (poiList == null || poiAdapter == null || poiList.size() <= 0) {
				poiList = new ArrayList<PoiInfo>();
				poiList.add(myLocationPoi);
				poiList.addAll(result.getAllPoi());
				poiAdapter = new PoiAdapter(poiList, 0);
				addrListView.setVisibility(View.VISIBLE);
				addrListView.setAdapter(poiAdapter);
				poiAdapter.notifyDataSetChanged();
			}else{
				poiList.addAll(result.getAllPoi());
				poiAdapter.setItems(poiList);
			}
		}else{
			addrListView.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows name and address rows and tracks a single selected position, which onClick reads
	 * directly.
	 */
	final class PoiAdapter extends BaseAdapter {
		private LocInfoActivity activity;
		private ArrayList<PoiInfo> items;
		private int selected;

		/**
		 * Replaces the backing list and redraws; passing the same list just refreshes it after an
		 * append.
		 */
		public final void setItems(ArrayList<PoiInfo> items) {
			this.items = items;
			super.notifyDataSetChanged();
		}

		/**
		 * Selection always starts at row 0, whatever value is passed in.
		 */
		public PoiAdapter(ArrayList<PoiInfo> items, int selected) {
			super();
			this.activity = LocInfoActivity.this;
			this.items = items;
			this.selected = 0;
		}

		@Override
		public final int getCount() {
			// A null list shows no rows.
			return this.items == null ? 0 : this.items.size();
		}

		@Override
		public final Object getItem(int position) {
			return this.items.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View view, ViewGroup viewGroup) {
			PoiInfo poi = items.get(position);
			ViewHolder viewHolder;
			// Recycled rows reuse their ViewHolder instead of looking up the views again.
			if (view == null) {
				viewHolder = new ViewHolder();
				view = LayoutInflater.from(activity).inflate(
						R.layout.group_loc_item, null);
				viewHolder.nameView = (TextView) view
						.findViewById(R.id.group_loc_item_name);
				viewHolder.addrView = (TextView) view
						.findViewById(R.id.group_loc_item_addr);
				viewHolder.checkView = (ImageView) view
						.findViewById(R.id.choose);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			// Only the selected row shows the check mark; others hide it so recycled rows do not
			// keep a stale mark.
			if (this.selected == position) {
				viewHolder.checkView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.checkView.setVisibility(View.GONE);
			}
			viewHolder.nameView.setText(poi.name);
			viewHolder.addrView.setText(poi.address);
			return view;
		}

		/**
		 * Redraws all rows so that the old check mark disappears.
		 */
		public final void setSelected(int position) {
			this.selected = position;
			super.notifyDataSetChanged();
		}

		final class ViewHolder {
			TextView nameView;
			TextView addrView;
			ImageView checkView;
		}
	}

	/**
	 * These static accessors give outside code read and write access to this activity's private
	 * map state.
	 */
	public static BaiduMap getBaiduMap(LocInfoActivity activity) {
		return activity.baiduMap;
	}

	public static InfoWindow getInfoWindow(LocInfoActivity activity) {
		return activity.infoWindow;
	}

	public static void setInfoWindow(LocInfoActivity activity,
			InfoWindow _infoWindow) {
		activity.infoWindow = _infoWindow;
	}

	public static int getPageIndex(LocInfoActivity activity) {
		return activity.pageIndex;
	}

	public static void setPageIndex(LocInfoActivity activity, int pageIndex) {
		activity.pageIndex = pageIndex;// 重新设置当前页位置
	}

	public static String getAddress(LocInfoActivity activity) {
		return activity.address;
	}

}
