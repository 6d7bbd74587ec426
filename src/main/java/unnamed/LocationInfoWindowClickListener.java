/*
 * Responds to a tap on the my-location info window built by MyLocationClickListener: toasts the
 * address of the location captured when that window was made, then hides the window on the outer
 * activity's map.
 */
package unnamed;

import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.InfoWindow;
import com.ralreno.oncon.activity.LocationQueryActivity;

final class LocationInfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener {
	private MyLocationClickListener listener;
	private final BDLocation location;

	LocationInfoWindowClickListener(MyLocationClickListener listener, BDLocation location) {
		this.listener = listener;
		this.location = location;
	}

	@Override
	public final void onInfoWindowClick() {
		Toast.makeText(
				LocationQueryActivity
						.getOuterActivity(listener.locationActivityHolder),
				location.getAddrStr(), Toast.LENGTH_LONG).show();
		LocationQueryActivity
				.getOuterActivity(listener.locationActivityHolder).baiduMap
				.hideInfoWindow();
	}
}
