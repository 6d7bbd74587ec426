/*
 * Handles a tap on the my-location marker by building an info window that shows the address of the
 * location captured at construction. The popup view is inflated into LocationQueryActivity's
 * static overlayView, wrapped in an InfoWindow at that latitude and longitude, stored on the outer
 * activity and shown on its Baidu map; tapping the window goes to LocationInfoWindowClickListener.
 */
package unnamed;

import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.model.LatLng;
import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.LocationQueryActivity;

/**
 * 点击我的位置的事件处理,显示当前位置的详细地址
 */
public final class MyLocationClickListener implements BaiduMap.OnMyLocationClickListener {
	/**
	 * Package-private so LocationInfoWindowClickListener can reach the outer activity through it.
	 */
	LocationQueryActivity.LocationReceiver locationActivityHolder;
	private final BDLocation location;

	public MyLocationClickListener(
			LocationQueryActivity.LocationReceiver locationActivity,
			BDLocation location) {
		this.locationActivityHolder = locationActivity;
		this.location = location;
	}

	@Override
	public final boolean onMyLocationClick() {
		LocationQueryActivity.overlayView = LocationQueryActivity
				.getOuterActivity(locationActivityHolder)
				.getLayoutInflater()
				.inflate(R.layout.locpopup, null);
		TextView textView = (TextView) LocationQueryActivity.overlayView
				.findViewById(R.id.detailloc);
		textView.setText(location.getAddrStr());
		LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());

		InfoWindow.OnInfoWindowClickListener listener = new LocationInfoWindowClickListener(
				this, location);
		InfoWindow infoWindow = new InfoWindow(
				BitmapDescriptorFactory
						.fromView(LocationQueryActivity.overlayView), ll, -47,
				listener);

		// The window is stored first and then read back with getInfoWindow for showing, so the
		// activity keeps a reference to the one on screen.
		LocationQueryActivity.setInfoWindow(
				LocationQueryActivity
						.getOuterActivity(locationActivityHolder), infoWindow);
		LocationQueryActivity
				.getOuterActivity(locationActivityHolder).baiduMap
				.showInfoWindow(
						LocationQueryActivity
								.getInfoWindow(LocationQueryActivity
										.getOuterActivity(locationActivityHolder)));
		return true;
	}
}
