/*
 * Writes the tapped position plus one, as text, into the config's friend field; for example, the
 * second row (position 1) becomes "2". It then saves that config through the activity.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.connections.PrivateConfigActivity;

public final class PrivateConfigChoiceBListener implements
        AdapterView.OnItemClickListener {

    private PrivateConfigActivity activity;

    public PrivateConfigChoiceBListener(PrivateConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View v,
            int position, long id) {
        PrivateConfigActivity.getConfig(activity).friend = String
                .valueOf(position + 1);
        PrivateConfigActivity.saveConfig(activity,
                PrivateConfigActivity.getConfig(activity));
    }
}
