package unnamed;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;

final class CipherKeyHook implements SQLiteDatabaseHook {
    CipherKeyHook(EncryptedDatabaseHelper helper) {
    }

    @Override
    public final void preKey(SQLiteDatabase database) {
        // Applies the key itself. Then cipher_migrate upgrades an older-format file in place
        // before the open continues.
        database.rawExecSQL("PRAGMA key=\'database-key-placeholder\'");
        database.rawExecSQL("PRAGMA cipher_migrate");
    }

    @Override
    public final void postKey(SQLiteDatabase database) {
    }
}
