/*
 * Stores the group size picked in a dialog and shows its label. The label's last character is
 * dropped and the rest is parsed as the maximum member count.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.CreateGroupActivity;

public final class GroupSizeSelectListener implements DialogInterface.OnClickListener {

    private CreateGroupActivity activity;

    public GroupSizeSelectListener(CreateGroupActivity createGroupActivity) {
        activity = createGroupActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A label that fails to parse, such as an empty one, leaves the previous maximum unchanged
        // while the view still shows the new label. For example, the digits "200" followed by one
        // unit character give 200.
        try {
            // 去掉最后一个字符（单位）后解析数字
            CreateGroupActivity.setMaxMemberCount(
                    activity,
                    Integer.parseInt(CreateGroupActivity.getMemberSizes(activity)[which].substring(0,
                            CreateGroupActivity.getMemberSizes(activity)[which].length() - 1)));
        } catch (Exception e) {
        }
        CreateGroupActivity.getMemberNumView(activity).setText(
                CreateGroupActivity.getMemberSizes(activity)[which]);
    }

}
