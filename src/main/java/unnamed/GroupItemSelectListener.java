/*
 * Applies the group kind picked in a dialog. The name at index which is stored and shown in the
 * kind view, and the id at the same index is stored as the kind id.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.CreateGroupActivity;

public final class GroupItemSelectListener implements DialogInterface.OnClickListener {

    private CreateGroupActivity activity;

    public GroupItemSelectListener(CreateGroupActivity createGroupActivity) {
        activity = createGroupActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Names and ids are parallel arrays. They must share order and length, or which pairs a
        // name with the wrong id or goes out of bounds.
        CreateGroupActivity.setKindName(activity,
                CreateGroupActivity.getKindNames(activity)[which]);
        CreateGroupActivity.getKindNameView(activity).setText(
                CreateGroupActivity.getKindNames(activity)[which]);
        CreateGroupActivity.setKindId(activity,
                CreateGroupActivity.getKindIds(activity)[which]);
    }
}
