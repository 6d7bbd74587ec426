/*
 * Reads the phone number and its on/off flag from the first row of the transform table into a
 * FilePair, number as key and flag as value.
 */
package unnamed;

import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

public final class TransformDao {
	public SQLiteDatabase db;

	public TransformDao(String dbpath) {
		db = DatabaseManager.getInstance().getDatabase(dbpath);
	}

	/**
	 * 查询转向电话及其开关状态
	 * */
	public FilePair queryTransform() {
		FilePair pair = null;
		// Returns null when db is null, the cursor is null or the table is empty.
		if (db != null) {
			Cursor c = db.rawQuery("select * from transform", null);
			if (c != null) {
				if (c.moveToFirst()) {
					pair = new FilePair();
					pair.key = c.getString(c.getColumnIndex("phonenum"));
					pair.value = c.getString(c.getColumnIndex("onoroff"));
				}
				c.close();
			}
		}
		return pair;
	}

}
