/*
 * Handles a department load result. It stores the returned room relations under this department
 * id, then tells the activity's handler the outcome: message 0 carrying the first relation's room
 * id, or message 1 on failure.
 */
package unnamed;

import com.ralreno.oncon.activity.DepartmentActivity;

import java.util.ArrayList;

public final class DepartmentLoadCallback implements LoadingDialogTask.DialogResultCallback {
    private DepartmentActivity activity;

    private final String departmentId;


    public DepartmentLoadCallback(DepartmentActivity activity, String departmentId) {
        this.activity = activity;
        this.departmentId = departmentId;
    }

    @Override
    public final void onResult(ApiResult result) {
        String code = result.code;
        ArrayList list = (ArrayList) result.getResult();
        // Success needs code "0" and a non-null, non-empty list. A code of "0" with an empty list
        // still sends message 1.
        if ("0".equals(code) && list != null && list.size() > 0) {
            DepartmentActivity.getGroupLookup(this.activity).insertRelations(list, this.departmentId, false);
            String name = "";
            if (list.size() > 0) {
                DeptRoomRelation relation = (DeptRoomRelation) list.get(0);
                name = relation.roomId;
            }

            DepartmentActivity.getHandler(this.activity).obtainMessage(0, name).sendToTarget();
        } else {
            DepartmentActivity.getHandler(this.activity).obtainMessage(1).sendToTarget();
        }

    }
}
