/*
 * Handles a tap on the own-location popup by toasting that location's address and then hiding the
 * map's info window.
 */
package unnamed;

import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.InfoWindow;
import com.ralreno.oncon.activity.LocInfoActivity;

final class LocInfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener {

    /**
     * The location captured when the popup was built, so the toast matches the popup text.
     */
    private final BDLocation location;

    private LocInfoMyLocationClickListener owner;

    LocInfoWindowClickListener(LocInfoMyLocationClickListener owner, BDLocation location) {
        this.owner = owner;
        this.location = location;
    }

    @Override
    public void onInfoWindowClick() {
        // Tapping the popup repeats the address as a toast and then hides the popup.
        Toast toast = Toast.makeText(this.owner.activity, this.location.getAddrStr(), Toast.LENGTH_LONG);
        toast.show();
        LocInfoActivity.getBaiduMap(this.owner.activity).hideInfoWindow();
    }
}
