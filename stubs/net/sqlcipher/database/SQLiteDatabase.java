// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase (the SQLCipher library is not
// available here). Every call is handed on to a real android.database.sqlite.SQLiteDatabase, so
// the data is really stored and queried, but the file is NOT encrypted: passwords are accepted
// and ignored. The native library does not load on the JVM, so loadLibs does nothing.
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

public class SQLiteDatabase {
	final android.database.sqlite.SQLiteDatabase db;

	SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
		this.db = db;
	}

	/** SQLCipher loads its native libraries here; nothing to load for the stand-in. */
	public static void loadLibs(Context context) {
	}

	/** Opens the file with the given android flags; the password is not used. */
	public static SQLiteDatabase openDatabase(String path, String password, CursorFactory factory, int flags) {
		return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, factory, flags));
	}

	/** Opens or creates the file, running the hook's preKey and postKey around the (unused) key. */
	public static SQLiteDatabase openOrCreateDatabase(String path, String password, CursorFactory factory,
			SQLiteDatabaseHook hook) {
		SQLiteDatabase database = new SQLiteDatabase(
				android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(path, factory));
		if (hook != null) {
			hook.preKey(database);
			hook.postKey(database);
		}
		return database;
	}

	/** Runs a statement directly; SQLCipher-only pragmas (key, cipher_*) are unknown to SQLite and do nothing. */
	public void rawExecSQL(String sql) {
		db.execSQL(sql);
	}

	public void execSQL(String sql) {
		db.execSQL(sql);
	}

	public void execSQL(String sql, Object[] bindArgs) {
		db.execSQL(sql, bindArgs);
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return db.rawQuery(sql, selectionArgs);
	}

	public long insert(String table, String nullColumnHack, ContentValues values) {
		return db.insert(table, nullColumnHack, values);
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return db.update(table, values, whereClause, whereArgs);
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		return db.delete(table, whereClause, whereArgs);
	}

	public void beginTransaction() {
		db.beginTransaction();
	}

	public void setTransactionSuccessful() {
		db.setTransactionSuccessful();
	}

	public void endTransaction() {
		db.endTransaction();
	}

	public boolean isOpen() {
		return db.isOpen();
	}

	public void close() {
		db.close();
	}
}
