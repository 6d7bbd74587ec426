/*
 * Keeps one process-wide set of open SQLCipher databases: the account database in its own field
 * and per-account databases in a map keyed by file name. Each getter returns the cached handle
 * while it is open, and otherwise reopens it through the matching helper after creating the parent
 * directory. Open failures are printed and logged, and the getter then returns null.
 */
package unnamed;

import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onconference.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

public final class DatabaseManager {
    public Map<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();
    public SQLiteDatabase accountDatabase;
    private static DatabaseManager instance;

    private DatabaseManager() {
    }

    /**
     * Creates the single instance lazily on the first call.
     */
    public static DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    public final SQLiteDatabase getAccountDatabase() {
        // A handle that was closed elsewhere counts as missing, so the next call reopens it.
        if ((accountDatabase == null) || (!accountDatabase.isOpen())) {
            try {
                File dbFile = MyApplication.getInstance().getDatabasePath("accounts.db");
                if (!dbFile.getParentFile().exists()) {
                    dbFile.getParentFile().mkdirs();
                }
                // openEncryptedDatabase may migrate or re-encrypt the file before returning it.
                accountDatabase = new AccountDbHelper(MyApplication.getInstance()).openEncryptedDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (accountDatabase == null) {
                Log.e("com.ralreno.cqyd", "accountdb is null");
            }
        }
        return accountDatabase;
    }

    public final SQLiteDatabase getDatabase(String dbName) {
        SQLiteDatabase db = null;
        // A blank name returns null without touching the map.
        if (!AppUtils.isBlank(dbName)) {
            if (this.databases != null && this.databases.size() > 0) {
                db = this.databases.get(dbName);
            }
            if (db == null || !db.isOpen()) {
                try {
                    File dbFile = MyApplication.getInstance().getDatabasePath(dbName);
                    if (!dbFile.getParentFile().exists()) {
                        dbFile.getParentFile().mkdirs();
                    }
                    db = new EncryptedDatabaseHelper(MyApplication.getInstance(), dbName).openEncrypted();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (db == null) {
                    Log.e("com.ralreno.cqyd", "db is null, dbName:" + dbName);
                }
                // A null handle is still stored in the map, but the null check above makes the
                // next call retry the open.
                databases.put(dbName, db);
            }
        }
        return db;
    }
}
