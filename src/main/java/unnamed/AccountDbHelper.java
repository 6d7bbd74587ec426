/*
 * Opens the SQLCipher-encrypted "accounts.db", which holds the account, login and local_contacts
 * tables at schema version 4. onCreate builds the tables and then replays the upgrade steps, while
 * onUpgrade adds columns for each older version and ignores any failure. openEncryptedDatabase is
 * the entry point. It first tries the key directly, then a SQLCipher format migration, then copies
 * an unencrypted file into a fresh encrypted one, and finally opens the file through the helper.
 */
package unnamed;

import android.content.Context;

import com.ralreno.oncon.application.MyApplication;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public final class AccountDbHelper extends SQLiteOpenHelper {
	public AccountDbHelper(Context context) {
		super(context, "accounts.db", null, 4);
		// The native SQLCipher libraries must be loaded before any database call, so the
		// constructor loads them.
		SQLiteDatabase.loadLibs(context);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS account (_id INTEGER primary key autoincrement, username TEXT, password TEXT, lasttime TEXT, timestamp TEXT, isautologin TEXT, bindphonenumber TEXT, nationalNumber TEXT, bindemail TEXT, tag TEXT, lastlogintime TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS login (_id INTEGER primary key autoincrement, username TEXT, password TEXT,nationalNumber TEXT, lastlogintime TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS local_contacts (_id INTEGER primary key autoincrement, contactid TEXT, contactname TEXT, mobiles TEXT, nameidx TEXT )");
		// Running the upgrade from version 1 gives new installs the version-4 columns. The
		// version-2 and version-3 ALTERs hit columns that the CREATE statements already define, so
		// they fail and are swallowed.
		onUpgrade(db, 1, 4);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each block checks only the old version, so an upgrade from version 1 runs all three
		// blocks in order.
		if (oldVersion < 2) {
			try {
				db.execSQL("ALTER TABLE login ADD COLUMN nationalNumber TEXT DEFAULT '0086'");
			} catch (Exception e) {
			}
		}
		if (oldVersion < 3) {
			try {
				db.execSQL("ALTER TABLE local_contacts ADD COLUMN nameidx TEXT");
			} catch (Exception e) {
			}
		}
		if (oldVersion < 4) {
			// The four ALTERs share one try, so an exception on one of them skips the ones after
			// it.
			try {
                db.execSQL("ALTER TABLE account ADD COLUMN imusername TEXT");
                db.execSQL("ALTER TABLE account ADD COLUMN impassword TEXT");
                db.execSQL("ALTER TABLE account ADD COLUMN sipusername TEXT");
                db.execSQL("ALTER TABLE account ADD COLUMN sippassword TEXT");
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Opens the encrypted account database. If it cannot be opened, tries a
	 * cipher migration first and, failing that, exports a plain database into
	 * an encrypted one.
	 */
	public final synchronized SQLiteDatabase openEncryptedDatabase() {
		SQLiteDatabase db = null;

		File databaseFile = MyApplication.getInstance()
				.getDatabasePath("accounts.db");
		// A missing file goes straight to the helper, which creates it with the key and runs
		// onCreate.
		if (databaseFile.exists()) {
			try {
				db = super.getWritableDatabase("YOUR_DATABASE_KEY");
				return db;
			} catch (Exception exception) {
				try {
					AccountDbKeyHook hook = new AccountDbKeyHook(this);

					// The hook sets the key and runs cipher_migrate before the open, which
					// rewrites a file in an older SQLCipher format in place. On success, control
					// falls through to the reopen below.
					SQLiteDatabase.openOrCreateDatabase(
							databaseFile.getPath(), "YOUR_DATABASE_KEY", null,
							hook).close();
				} catch (Exception ex2) {
					// Reaching here means the file could not be opened with the key even after
					// migration, so it is treated as unencrypted. It is moved aside, and its
					// contents are exported into a new encrypted file at the original path.
					File newFile = new File(databaseFile.getPath() + ".temp");
					databaseFile.renameTo(newFile);
					boolean exported = false;
					try {
						// The empty password opens the moved file without encryption. db is still
						// null here because the earlier open threw before assigning it.
						db = SQLiteDatabase.openDatabase(newFile.getPath(),
								"", null, 16);
						// Attaching the original path under the key creates the encrypted target,
						// and sqlcipher_export then copies the schema and rows from the plain
						// database into it.
						db.execSQL("ATTACH DATABASE '" + databaseFile.getPath()
								+ "' AS encrypted KEY 'YOUR_DATABASE_KEY';");
						db.execSQL("SELECT sqlcipher_export('encrypted');");
						db.execSQL("DETACH DATABASE encrypted;");
						exported = true;
					} catch (Exception exception2) {
					} finally {
						if (db != null) {
							db.close();
						}
						// The plain copy is removed once exported; otherwise it is kept.
						if (exported) {
							newFile.delete();
						}
					}
				}
				// Whatever the recovery outcome, the file at the original path is opened again
				// with the key. If that open still fails, the exception propagates to the caller.
				db = super.getWritableDatabase("YOUR_DATABASE_KEY");
				return db;
			}
		} else {
			db = super.getWritableDatabase("YOUR_DATABASE_KEY");
			return db;
		}
	}
}
