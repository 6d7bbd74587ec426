/*
 * Loads rows of the org table from the per-user database into AccountMeta objects, with the
 * additional column mapped to status. listOrganizations returns every org and runs a second count
 * query on the member table for each one, storing the count as a string in memberCount.
 * findOrganization looks up one enter_code among rows whose additional is null or equal to
 * AccountMeta.SUCCESS. Both methods return null when rawQuery yields no cursor, and log and
 * swallow any other exception.
 */
package unnamed;

import android.database.Cursor;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public final class OrganizationDao {
  //数据库操作
  public SQLiteDatabase database;

  public OrganizationDao(String userName) {
    database = DatabaseManager.getInstance().getDatabase(userName);
  }

  /**
   * 获取组织查询
   * @return 获取组织
   */
  public final ArrayList<AccountMeta> listOrganizations() {
    String sql = "select * from org";
    Cursor cursor = null;
    // With no rows the list is returned empty; after an exception it holds the organizations added
    // before the failure.
    ArrayList<AccountMeta> organizations = new ArrayList<AccountMeta>();
    try {
      cursor = database.rawQuery(sql, null);
      if (cursor == null) {
        return null;
      } else {
        if (cursor != null && cursor.moveToFirst()) {
          do {
            AccountMeta organization = new AccountMeta();
            organization.id = cursor.getLong(cursor.getColumnIndex("_id"));
            organization.enterCode = cursor.getString(cursor.getColumnIndex("enter_code"));
            organization.enterName = cursor.getString(cursor.getColumnIndex("enter_name"));
            organization.realName = cursor.getString(cursor.getColumnIndex("real_name"));
            organization.status = cursor.getString(cursor.getColumnIndex("additional"));

            String countSql;
            String enter_code = organization.enterCode;

            // An org with a null or empty enter_code is given the count of all members instead.
            // The bind argument is set to null because that query has no placeholder.
            if (enter_code != null && enter_code.length() > 0) {
              countSql = "select count(*) from member where enter_code=?";
            } else {
              countSql = "select count(*) from member";
              enter_code = null;
            }

            // Each org opens and closes its own count cursor, so N orgs cost N + 1 queries.
            Cursor countCursor = database.rawQuery(countSql, enter_code == null ? null
                : new String[] { enter_code });
            int count = 0;
            if (countCursor != null) {
              if (countCursor != null && countCursor.moveToFirst()) {
                // count(*) returns one row with one column; count stays 0 only if no row comes
                // back.
                count = countCursor.getInt(0);
              }
              countCursor.close();
            }
            // Stored as text, e.g. 3 members become "3".
            organization.memberCount = String.valueOf(count);

            organizations.add(organization);

          } while (cursor.moveToNext());
        }
      }
    } catch (Exception e) {
      Logger.error("com.example.app", e.getMessage(), e);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return organizations;
  }

  /**
   * 查询组织，并记录匹配的组织个数
   * @param entercode 代码
   * @return 组织
   */
  public final AccountMeta findOrganization(String entercode) {

    // Remains null when no row matches, the cursor is null, or an exception is caught.
    AccountMeta entity = null;
    // A null additional is treated like SUCCESS. The constant is written into the SQL text, while
    // enter_code is bound through the placeholder.
    String sql = "select * from org where (additional is null or additional = '"
        + AccountMeta.SUCCESS + "') and enter_code = ?";
    Cursor cursor = null;
    try {
      // String.valueOf turns a null entercode into the text "null", so the lookup compares against
      // that string.
      cursor = database.rawQuery(sql, new String[] { String.valueOf(entercode) });

      if (cursor == null) {
        return null;
      } else {
        if (cursor != null && cursor.moveToFirst()) {
          do {
            entity = new AccountMeta();
            entity.id = cursor.getLong(cursor.getColumnIndex("_id"));
            entity.enterCode = cursor.getString(cursor.getColumnIndex("enter_code"));
            entity.enterName = cursor.getString(cursor.getColumnIndex("enter_name"));
            entity.realName = cursor.getString(cursor.getColumnIndex("real_name"));
            entity.status = cursor.getString(cursor.getColumnIndex("additional"));
            // Here memberCount holds the number of matching org rows, not a member count; with several
            // matches the last row is returned, e.g. two matches give "2".
            entity.memberCount = String.valueOf(cursor.getCount());
          } while (cursor.moveToNext());
        }
      }

    } catch (Exception e) {
      Logger.error("com.example.app", e.getMessage(), e);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return entity;
  }

}
