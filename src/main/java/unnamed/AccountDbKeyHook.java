package unnamed;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;

final class AccountDbKeyHook
  implements SQLiteDatabaseHook
{
  AccountDbKeyHook(AccountDbHelper helper) {}

  @Override
  public final void postKey(SQLiteDatabase db) {}

  @Override
  public final void preKey(SQLiteDatabase db)
  {
    // The key must be set before cipher_migrate, which converts an older-format file in place.
    db.rawExecSQL("PRAGMA key='YOUR_DATABASE_KEY'");
    db.rawExecSQL("PRAGMA cipher_migrate");
  }
}
