/*
 * Turns each change of the attention switch into a new AttentionToggleTask on its own thread.
 */
package unnamed;

import android.widget.CompoundButton;

import com.ralreno.oncon.activity.ContactDetailRightSettingActivity;

public final class AttentionCheckListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Package-visible so AttentionToggleTask can reach the activity through it.
     */
    ContactDetailRightSettingActivity activity;

    public AttentionCheckListener(ContactDetailRightSettingActivity rightSettingActivity) {
        activity = rightSettingActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        new Thread(new AttentionToggleTask(this, isChecked)).start();
    }
}
