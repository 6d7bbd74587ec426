/*
 * Stores the tapped position as a one-based string in the config's personalInfo field, so position
 * 0 becomes "1" and position 2 becomes "3". It then passes that same config object to saveConfig.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.connections.PrivateConfigActivity;

public final class PrivateConfigChoiceAListener implements
        AdapterView.OnItemClickListener {

    private PrivateConfigActivity activity;

    public PrivateConfigChoiceAListener(PrivateConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView,
            View v, int position, long id) {
        PrivateConfigActivity.getConfig(this.activity).personalInfo = String
                .valueOf(position + 1);
        PrivateConfigActivity.saveConfig(this.activity,
                PrivateConfigActivity.getConfig(this.activity));
    }

}
