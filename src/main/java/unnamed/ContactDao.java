package unnamed;

import android.database.Cursor;

import com.ralreno.onconference.util.Log;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Reads and writes per_info: tags and head photo timestamps kept per contact mobile.
 */
public final class ContactDao {
	public SQLiteDatabase db;

	public ContactDao(String dbName) {
		db = DatabaseManager.getInstance().getDatabase(dbName);
	}

	/**
	 * The row for the mobile, or null when there is none or the read fails.
	 */
	public ContactRecord findByMobile(String mobile) {
		ContactRecord record = null;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from per_info where mobile = ?", new String[] { mobile });
			if (cursor != null && cursor.moveToFirst()) {
				record = new ContactRecord();
				record.mobile = cursor.getString(cursor.getColumnIndex("mobile"));
				record.tags = cursor.getString(cursor.getColumnIndex("tags"));
				record.photoPath = cursor.getString(cursor.getColumnIndex("timestamp"));
				record.photoTime = cursor.getString(cursor.getColumnIndex("big_head_timestamp"));
			}
		} catch (Exception e) {
			Log.e("com.ralreno.cqyd", e.getMessage(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return record;
	}

	/**
	 * Inserts a row with the tags and the small head photo's timestamp.
	 */
	public void addPhotoPath(String mobile, String tags, String timestamp) {
		db.execSQL("insert into per_info (mobile, tags, timestamp) values (?,?,?)", new Object[] { mobile, tags, timestamp });
	}

	/**
	 * Inserts a row with the tags and the large head photo's timestamp.
	 */
	public void addPhotoTime(String mobile, String tags, String timestamp) {
		db.execSQL("insert into per_info (mobile, tags, big_head_timestamp) values (?,?,?)", new Object[] { mobile, tags, timestamp });
	}

	public void updatePhotoPath(String timestamp, String mobile) {
		db.execSQL("update per_info set timestamp = ? where mobile = ?", new Object[] { timestamp, mobile });
	}

	public void updatePhotoTime(String timestamp, String mobile) {
		db.execSQL("update per_info set big_head_timestamp = ? where mobile = ?", new Object[] { timestamp, mobile });
	}
}
