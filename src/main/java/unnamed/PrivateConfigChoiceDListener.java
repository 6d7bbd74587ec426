/*
 * Records the tapped choice in the config's dp field as position plus one, in text, so position 0
 * becomes "1". It then saves the same config object through the activity.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.connections.PrivateConfigActivity;

public final class PrivateConfigChoiceDListener implements
        AdapterView.OnItemClickListener {

    private PrivateConfigActivity activity;

    public PrivateConfigChoiceDListener(PrivateConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView,
            View v, int position, long id) {
        PrivateConfigActivity.getConfig(this.activity).dp = String
                .valueOf(position + 1);
        PrivateConfigActivity.saveConfig(this.activity,
                PrivateConfigActivity.getConfig(this.activity));
    }

}
