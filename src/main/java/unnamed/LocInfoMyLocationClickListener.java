/*
 * When the user's own location dot is tapped, shows a popup with the captured location's address
 * at that location's latitude and longitude. The window is stored in the activity and then shown.
 * Tapping the popup is passed to LocInfoWindowClickListener with the same location.
 */
package unnamed;

import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.model.LatLng;
import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.LocInfoActivity;

public final class LocInfoMyLocationClickListener implements BaiduMap.OnMyLocationClickListener {
    LocInfoActivity activity;

    /**
     * Fixed at construction, so the popup shows that fix even if newer locations arrive later.
     */
    private final BDLocation location;

    public LocInfoMyLocationClickListener(LocInfoActivity activity, BDLocation location) {
        this.activity = activity;
        this.location = location;
    }

    @Override
    public boolean onMyLocationClick() {
        // contentView is a shared static field, so each tap inflates a new view and overwrites the
        // previous one.
        LocInfoActivity.contentView = activity.getLayoutInflater().inflate(R.layout.locpopup, null);
        TextView detailLoc = (TextView) LocInfoActivity.contentView.findViewById(R.id.detailloc);
        detailLoc.setText(location.getAddrStr());

        LatLng llInfo = new LatLng(location.getLatitude(), location.getLongitude());
        BitmapDescriptor bmpInfo = BitmapDescriptorFactory.fromView(LocInfoActivity.contentView);

        InfoWindow.OnInfoWindowClickListener infoListner = new LocInfoWindowClickListener(this, location);

        // -47 is passed as InfoWindow's offset argument. The window is saved in the activity
        // before showInfoWindow reads it back.
        LocInfoActivity.setInfoWindow(activity, new InfoWindow(bmpInfo, llInfo, -47, infoListner));
        LocInfoActivity.getBaiduMap(activity).showInfoWindow(LocInfoActivity.getInfoWindow(activity));

        // Returning true reports the tap as consumed.
        return true;
    }
}
