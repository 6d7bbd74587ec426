/*
 * Tracks a last_time for each enter_code and empid pair in the current table. exists lets a caller
 * choose between insert, which adds a row, and updateLastTime, which changes the rows already
 * there. An update that matches no row changes nothing.
 */
package unnamed;

import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

public final class CurrentDao
{
	public SQLiteDatabase db;

	public CurrentDao(String account)
	{
		db = DatabaseManager.getInstance().getDatabase(account);
	}

	public final void updateLastTime(CurrentBean b)
	{
		db.execSQL(
				"update current set last_time=? where enter_code=? and empid=?",
				new Object[]{ b.lastTime, b.enterCode, b.empId });
	}

	public final boolean exists(CurrentBean b)
	{
		boolean exist = false;
		Cursor cursor = db
				.rawQuery("select * from current where enter_code=? and empid=?",
						new String[] { b.enterCode, b.empId });
		// True once the cursor has a first row; a null cursor counts as not found.
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				exist = true;
			}
			cursor.close();
		}
		return exist;
	}

	public final void insert(CurrentBean b)
	{
		db.execSQL(
				"insert into current (enter_code,empid,last_time) values (?,?,?)",
				new Object[]{ b.enterCode, b.empId, b.lastTime });
	}
}
