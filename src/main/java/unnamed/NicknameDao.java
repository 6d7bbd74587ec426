/*
 * Reads and writes the name and update time kept for a mobile number in the nickname table of the
 * per-user database that DatabaseManager returns for userName. saveNickname first calls
 * loadNickname and then inserts or updates depending on whether a name is already stored. It is
 * synchronized on the instance, so two saves through the same object run one after the other.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralreno.onconference.util.Log;

import net.sqlcipher.database.SQLiteDatabase;

public final class NicknameDao {
  /** 昵称表的数据库操作 */
  private SQLiteDatabase database;

  /** 构造方法 */
  public NicknameDao(String userName) {
    //打开数据库操作
    database = DatabaseManager.getInstance().getDatabase(userName);
  }

  /**
   * 从昵称用户信息表查询姓名、更新时间
   * @param mobile 参数
   * @return 返回nicknames
   */
  public final String[] loadNickname(String mobile) {
    Cursor cursor = null;
    // Starts as two empty strings, so a mobile with no row yields {"", ""}; index 0 holds name and
    // index 1 holds upd_time.
    String[] nicknames = {"", ""};
    try {

      String sql = "select name, upd_time from nickname where mobile = ?";

      cursor = database.rawQuery(sql, new String[] { mobile });
      if (cursor == null) {
        return null;
      } else {
        if (cursor != null && cursor.moveToFirst()) {
          // If several rows share the mobile, each pass overwrites the array, so the last row read
          // wins.
          do {
            nicknames[0] = cursor.getString(cursor.getColumnIndex("name"));
            nicknames[1] = cursor.getString(cursor.getColumnIndex("upd_time"));
          } while (cursor.moveToNext());
        }
      }

    } catch (Exception e) {
      // The error is logged and swallowed, and the caller gets whatever the array held at that
      // point, often still the empty strings.
      Log.e("com.example.app", e.getMessage(), e);
    } finally {
      if (cursor != null) {
        try {
          cursor.close();
        } catch (Exception e2) {
        }
      }
    }

    return nicknames;
  }

  /**
   * 保存昵称用户信息
   * @param mobile 参数
   * @param name 参数
   */
  public final synchronized void saveNickname(String mobile, String name) {

    try {
      String[] nicknames = loadNickname(mobile);
      // An empty or blank name, which is the default when no row exists, selects insert; any other
      // value updates the existing row.
      if (AppUtils.isBlank(nicknames[0])) {
        // 插入
        
        ContentValues values = new ContentValues();
        values.put("mobile", mobile);
        values.put("name", name);
        // Both branches stamp upd_time with the string AppUtils2.formatDateTimeSeconds builds from
        // the "-" and ":" separators.
        values.put("upd_time", AppUtils2.formatDateTimeSeconds("-", ":"));
        
        database.insert("nickname", null, values);
      } else {
        // 更新
        
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("upd_time", AppUtils2.formatDateTimeSeconds("-", ":"));
        // The update matches by mobile, so every row with that mobile receives the new name and
        // time.
        database.update("nickname", values, "mobile = ?", new String[]{mobile});
      }
    } catch (Exception e) {
      Log.e("com.example.app", e.getMessage(), e);
    }
  }
}
