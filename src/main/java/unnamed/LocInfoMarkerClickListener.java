/*
 * When a map marker is tapped, builds a popup showing the activity's current address and anchors
 * it at the marker's position. The popup is stored as the activity's info window and shown.
 * Tapping the popup is handled by LocInfoMarkerWindowClickListener.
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
import com.ralreno.oncon.activity.LocInfoActivity;

public final class LocInfoMarkerClickListener implements BaiduMap.OnMarkerClickListener {
    LocInfoActivity activity;

    public LocInfoMarkerClickListener(LocInfoActivity activity) {
        this.activity = activity;
    }

    public boolean onMarkerClick(Marker marker) {
        // contentView is a static field, so each tap inflates a new view and replaces the one from
        // the last popup.
        LocInfoActivity.contentView = this.activity.getLayoutInflater().inflate(R.layout.locpopup, null);
        TextView detailLoc = (TextView) LocInfoActivity.contentView.findViewById(R.id.detailloc);
        detailLoc.setText(LocInfoActivity.getAddress(this.activity));

        LatLng llInfo = marker.getPosition();
        BitmapDescriptor bmpInfo = BitmapDescriptorFactory.fromView(LocInfoActivity.contentView);

        InfoWindow.OnInfoWindowClickListener infoListner = new LocInfoMarkerWindowClickListener(this);

        // -47 is passed as InfoWindow's offset argument.
        LocInfoActivity.setInfoWindow(this.activity, new InfoWindow(bmpInfo, llInfo, -47, infoListner));
        LocInfoActivity.getBaiduMap(this.activity).showInfoWindow(LocInfoActivity.getInfoWindow(this.activity));

        // Returning true marks the tap as handled.
        return true;
    }
}
