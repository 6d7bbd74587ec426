/*
 * Receives the result of a loading-dialog request for department room relations. On success it
 * saves the list under listKey through the activity's room manager and sends message 0 with the
 * first room id to the activity's handler; otherwise it sends message 1.
 */
package unnamed;

import com.ralreno.oncon.activity.MemberActivity;

import java.util.ArrayList;

public final class MemberListCallback implements LoadingDialogTask.DialogResultCallback {

    private MemberActivity memberActivity;
    private final String listKey;

    public MemberListCallback(MemberActivity activity, String s) {
        memberActivity = activity;
        listKey = s;
    }

    @Override
    public final void onResult(ApiResult result) {
        String resultCode = result.code;
        ArrayList<DeptRoomRelation> list = (ArrayList<DeptRoomRelation>) result.getResult();

        // Code "0" with a null or empty list also counts as failure and goes to message 1.
        if ("0".equals(resultCode) && list != null && list.size() > 0) {
            MemberActivity.getRoomManager(memberActivity).insertRelations(list, listKey, false);
            String roomId = list.size() > 0 ? list.get(0).roomId : "";
            // Message 0 carries the room id of the first relation in the saved list.
            MemberActivity.getHandler(memberActivity).obtainMessage(0, roomId).sendToTarget();
        } else {
            MemberActivity.getHandler(memberActivity).obtainMessage(1).sendToTarget();
        }
    }
}
