/*
 * Persists PublicAccount objects in the public_account table. The menu list is serialized with
 * MenuButton.toJson on insert and update, and rebuilt with MenuButton.parseMenu on read.
 * insertPublicAccount is static, takes its database from the caller, and is synchronized on the
 * class, while the other methods use the instance field. hasorder is written only by
 * updatePublicAccount; the insert statement leaves it out.
 */
package unnamed;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public final class PublicAccountDao {

  /** 数据库操作 */
  public SQLiteDatabase database;

  /**
   * 构造方法
   * @param userName 参数
   */
  public PublicAccountDao(String userName) {

    database = DatabaseManager.getInstance().getDatabase(userName);
  }

  /**
   * 插入public_account
   * @param database 参数
   * @param account 参数
   */
  public static synchronized void insertPublicAccount(SQLiteDatabase database,
      PublicAccount account) {
    // A null database makes the call a silent no-op.
    if (database != null) {

      String sql = "insert into public_account (id, name, desc, menu, upd_time, model, auto_reply_status, menu_status) values (?,?,?,?,?,?,?,?)";
      database.execSQL(sql, new Object[] { account.id, account.name, account.desc,
          MenuButton.toJson(account.menu), account.updTime, account.model,
          account.autoReplyStatus, account.menuStatus });
    }
  }

  /**
   * 删除public_account
   * @param accounts 参数
   */
  public final void deletePublicAccounts(List<PublicAccount> accounts) {
    try {
      // There is no catch, so a failing delete propagates to the caller after endTransaction rolls
      // back the deletes already run in this loop.
      database.beginTransaction();
      for (PublicAccount account : accounts) {

        String sql = "delete from public_account where id = ?";
        // Ids with no row are no-ops; each id removes every row carrying it.
        database.execSQL(sql, new Object[] { account.id });
      }
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }

  }

  /**
   * 更新public_account
   * @param account 参数
   */
  public final void updatePublicAccount(PublicAccount account) {
    if (database != null) {

      String sql = "update public_account set name = ?, desc = ?, menu = ?, upd_time = ?, hasorder = ?, model = ?, auto_reply_status = ?, menu_status = ? where id = ?";
      // The argument order must follow the placeholders, with id last because it feeds the where
      // clause.
      database.execSQL(sql, new Object[] { account.name, account.desc,
          MenuButton.toJson(account.menu), account.updTime, account.hasOrder, account.model,
          account.autoReplyStatus, account.menuStatus, account.id });
    }
  }

  /**
   * 从public_account查询对象
   * @return 公共账户
   */
  public final ArrayList<PublicAccount> listPublicAccounts() {
    ArrayList<PublicAccount> accounts = new ArrayList<PublicAccount>();
    if (database != null) {

      // The select list fixes positions 0 to 8, which the getString calls below rely on;
      // reordering it means changing every index.
      String sql = "select id,name,desc,menu,upd_time,hasorder, model, auto_reply_status, menu_status from public_account";
      Cursor cursor = database.rawQuery(sql, null);
      if (cursor != null) {
        if (cursor.moveToFirst()) {
          do {
            PublicAccount account = new PublicAccount();

            account.id = cursor.getString(0);
            account.name = cursor.getString(1);
            account.desc = cursor.getString(2);
            // The parsed buttons are appended to the menu list the new PublicAccount already
            // holds.
            account.menu.addAll(MenuButton.parseMenu(cursor.getString(3)));
            account.updTime = cursor.getString(4);
            account.hasOrder = cursor.getString(5);
            account.model = cursor.getString(6);
            account.autoReplyStatus = cursor.getString(7);
            account.menuStatus = cursor.getString(8);

            accounts.add(account);
          } while (cursor.moveToNext());
        }

        cursor.close();
      }
    }

    // The list is returned empty when the database is null or the table has no rows.
    return accounts;
  }

  /**
   * 查询public_account
   * @param id 参数
   * @return 对象
   */
  public final PublicAccount findPublicAccount(String id) {
    PublicAccount account = null;
    if (database != null) {
      String sql = "select id,name,desc,menu,upd_time,hasorder, model, auto_reply_status, menu_status from public_account where id = ?";
      Cursor cursor = database.rawQuery(sql, new String[] { id });
      if (cursor != null) {
        // If several rows share the id, each pass builds a new object and the last one is
        // returned; the result is null when none match.
        if (cursor.moveToFirst()) {
          do {
            account = new PublicAccount();

            account.id = cursor.getString(0);
            account.name = cursor.getString(1);
            account.desc = cursor.getString(2);
            account.menu.addAll(MenuButton.parseMenu(cursor.getString(3)));
            account.updTime = cursor.getString(4);
            account.hasOrder = cursor.getString(5);
            account.model = cursor.getString(6);
            account.autoReplyStatus = cursor.getString(7);
            account.menuStatus = cursor.getString(8);

          } while (cursor.moveToNext());
        }

        cursor.close();
      }
    }

    return account;
  }
}
