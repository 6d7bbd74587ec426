/*
 * When the map info window is tapped, shows the address from LocationQueryActivity.getAddress as a
 * long toast, then hides the window, reaching the activity through the holder listener.
 */
package unnamed;

import android.widget.Toast;

import com.baidu.mapapi.map.InfoWindow;
import com.ralreno.oncon.activity.LocationQueryActivity;

final class BaiduInfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener {
	private LocationQueryMarkerClickListener holder;

	BaiduInfoWindowClickListener(LocationQueryMarkerClickListener holder) {
		this.holder = holder;
	}

	@Override
	public final void onInfoWindowClick() {
		Toast.makeText(holder.activity,
				LocationQueryActivity.getAddress(holder.activity),
				Toast.LENGTH_LONG).show();
		holder.activity.baiduMap.hideInfoWindow();
	}
}
