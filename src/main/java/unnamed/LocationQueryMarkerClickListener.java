/*
 * When a map marker is tapped, inflates a popup showing the query activity's address and anchors
 * it at the marker's position. The popup is stored as the activity's info window and shown on its
 * map. Popup taps go to BaiduInfoWindowClickListener.
 */
package unnamed;

import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.LocationQueryActivity;

public final class LocationQueryMarkerClickListener implements BaiduMap.OnMarkerClickListener {
    LocationQueryActivity activity;

    public LocationQueryMarkerClickListener(LocationQueryActivity activity) {
        this.activity = activity;
    }

    public boolean onMarkerClick(Marker marker) {
        // overlayView is static and is replaced on every tap, so only the latest popup's view is
        // kept there.
        LocationQueryActivity.overlayView = this.activity.getLayoutInflater().inflate(R.layout.locpopup, null);
        TextView detailLoc = (TextView) LocationQueryActivity.overlayView.findViewById(R.id.detailloc);
        detailLoc.setText(LocationQueryActivity.getAddress(this.activity));

        LatLng llInfo = marker.getPosition();
        BitmapDescriptor bmpInfo = BitmapDescriptorFactory.fromView(LocationQueryActivity.overlayView);

        InfoWindow.OnInfoWindowClickListener infoListner = new BaiduInfoWindowClickListener(this);

        // -47 is passed as InfoWindow's offset argument. The window is stored first because the
        // next line reads it back.
        LocationQueryActivity.setInfoWindow(this.activity, new InfoWindow(bmpInfo, llInfo, -47, infoListner));
        this.activity.baiduMap.showInfoWindow(LocationQueryActivity.getInfoWindow(this.activity));

        // Returning true reports the marker tap as handled.
        return true;
    }
}
