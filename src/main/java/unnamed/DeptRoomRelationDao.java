/*
 * Stores and looks up department-to-room links in the deproom_relation table of an account's
 * database. insertRelations writes the links of one enterprise in a single transaction, and can
 * first clear that enterprise's old links. getRoomId reads one room id back by department and
 * enterprise.
 */
package unnamed;

import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public final class DeptRoomRelationDao {
    private SQLiteDatabase database;

    public DeptRoomRelationDao(String accountName) {
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        database = DatabaseManager.getInstance().getDatabase(accountName);
    }

    public final void insertRelations(List<DeptRoomRelation> roomRelations, String enterCode, boolean delete) {
        try
        {
            database.beginTransaction();
            // With delete set, the enterprise's old rows are removed inside the same transaction,
            // so a failed insert also restores them.
            if (delete) {
                database.delete("deproom_relation", "enter_code = ?", new String[]{enterCode});
            }
            for (DeptRoomRelation relation : roomRelations) {
                // The ids pass through AppUtils.nullToEmpty before binding, and udp_time is always
                // stored as an empty string.
                database.execSQL("insert into deproom_relation (depid, roomid, thdroomid,udp_time,enter_code) values (?,?,?,?,?)",
                        new Object[] { AppUtils.nullToEmpty(relation.deptId), AppUtils.nullToEmpty(relation.roomId),
                                AppUtils.nullToEmpty(relation.thirdRoomId), "", enterCode });
            }
            database.setTransactionSuccessful();
            return;
        } finally {
            // If setTransactionSuccessful has not run, endTransaction rolls back every change made
            // since beginTransaction.
            database.endTransaction();
        }
    }

    /**
     * Returns an empty string for a blank deptId or when no row matches. With several matching
     * rows, only the first row the cursor returns is used, since the query has no ORDER BY.
     */
    public final String getRoomId(String deptId, String enterCode) {
        String roomId = "";
        if (!AppUtils.isBlank(deptId)) {
            Cursor cursor = database.rawQuery("select * from deproom_relation where depid=? and enter_code=?", new String[] { deptId, enterCode });
            if (cursor != null) {
                if (cursor != null && cursor.moveToFirst()) {
                    roomId = cursor.getString(cursor.getColumnIndex("roomid"));
                }
                cursor.close();
            }
        }
        return roomId;
    }
}
