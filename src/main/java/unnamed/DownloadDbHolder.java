package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Keeps the download.db helper and reads or removes the per-thread rows of one download path.
 */
public final class DownloadDbHolder {
	public DownloadDbHelper dbHelper;

	public DownloadDbHolder(Context context) {
		this.dbHelper = new DownloadDbHelper(context);
	}

	/**
	 * Bytes saved so far for the path, summed over its thread rows; 0 when there are none.
	 */
	public int getDownloadLength(String path) {
		int length = 0;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select sum(downloadlength) from download where path = ?", new String[] { path });
		if (cursor.moveToFirst()) {
			length = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return length;
	}

	/**
	 * Deletes the thread rows of a finished download.
	 */
	public void removeRecord(String path) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete("download", "path = ?", new String[] { path });
		db.close();
	}
}
