package unnamed;

import android.widget.Toast;

import com.baidu.mapapi.map.InfoWindow;
import com.ralreno.oncon.activity.LocInfoActivity;

final class LocInfoMarkerWindowClickListener implements InfoWindow.OnInfoWindowClickListener {

    private LocInfoMarkerClickListener owner;

    LocInfoMarkerWindowClickListener(LocInfoMarkerClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onInfoWindowClick() {
        // The address is read again from the activity at click time, then the popup hides.
        Toast toast = Toast.makeText(this.owner.activity, LocInfoActivity.getAddress(this.owner.activity), Toast.LENGTH_LONG);
        toast.show();
        LocInfoActivity.getBaiduMap(this.owner.activity).hideInfoWindow();
    }
}
