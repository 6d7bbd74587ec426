package unnamed;

import com.ralreno.oncon.activity.MemberActivity;

import java.util.ArrayList;

public final class MemberListCallback implements Callbacks.ResultCallback {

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

        // Success needs code "0" and a non-empty list. Anything else, including a null list, sends
        // message 1 instead.
        if ("0".equals(resultCode) && list != null && list.size() > 0) {
            MemberActivity.getRoomManager(memberActivity).saveMembers(list, listKey, false);
            String parentId = list.size() > 0 ? list.get(0).parentId : "";
            // Message 0 carries the parent id of the first relation in the saved list.
            MemberActivity.getHandler(memberActivity).obtainMessage(0, parentId).sendToTarget();
        } else {
            MemberActivity.getHandler(memberActivity).obtainMessage(1).sendToTarget();
        }
    }
}
