/*
 * Inserts a batch of PublicAccountIndicator rows (id, name, upd_time) into
 * public_account_indicator within one transaction.
 */
package unnamed;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public final class PublicAccountIndicatorDao {
  /** 公共指标操作 */
  public SQLiteDatabase database;

  /** 构造方法 */
  public PublicAccountIndicatorDao(String userName) {

    database = DatabaseManager.getInstance().getDatabase(userName);
  }

  /**
   * 插入公共指标
   * @param indicators 指标
   */
  public final void insertIndicators(List<PublicAccountIndicator> indicators) {
    try {
      database.beginTransaction();

      for (PublicAccountIndicator indicator : indicators) {

        String sql = "insert into public_account_indicator (id, name, upd_time) values (?,?,?)";
        database.execSQL(sql, new Object[] { indicator.id, indicator.name, indicator.updTime });
      }

      // This is reached only if every insert succeeded; otherwise endTransaction rolls the batch
      // back and the exception propagates.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
