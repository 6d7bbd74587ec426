/*
 * Keeps the companylist table of CompanyItem rows for one account's database. insert is
 * synchronized and writes only the fields that are not blank, stamping upd_time itself. getAll
 * returns every row. getRole and getUpdTime read one value for an enter_code, and clear deletes
 * everything.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public final class CompanyListDao
{
	private SQLiteDatabase db;

	public CompanyListDao(String account)
	{
		MyApplication.getInstance().getApplicationContext();
		db = DatabaseManager.getInstance().getDatabase(account);
	}

	public final synchronized void insert(CompanyItem b)
	{
		try
		{
			ContentValues values = new ContentValues();
			// Blank fields are not written at all, so those columns get whatever the table gives
			// an omitted column rather than an empty string.
			if (!AppUtils.isBlank(b.enterCode))
				values.put("enter_code", b.enterCode);
			if (!AppUtils.isBlank(b.enterName))
				values.put("enter_name", b.enterName);
			if (!AppUtils.isBlank(b.enterEnname))
				values.put("enter_enname", b.enterEnname);
			if (!AppUtils.isBlank(b.enterAlias))
				values.put("enter_alias", b.enterAlias);
			if (!AppUtils.isBlank(b.auditStatus))
				values.put("audit_status", b.auditStatus);
			if (!AppUtils.isBlank(b.role))
				values.put("role", b.role);
			if (!AppUtils.isBlank(b.isPrimary))
				values.put("isprimary", b.isPrimary);
			// upd_time comes from AppUtils2.formatDateTimeSeconds rather than from the bean, and
			// getUpdTime reads it back.
			values.put("upd_time",
					AppUtils2.formatDateTimeSeconds("-", ":"));
			db.insert("companylist", null, values);
		} catch (Exception e)
		{
		}
	}

	public final ArrayList<CompanyItem> getAll()
	{
		ArrayList<CompanyItem> list = new ArrayList<CompanyItem>();
		Cursor cursor = null;
		try
		{
			cursor = db.rawQuery("select * from companylist", null);
			if (cursor == null)
			{
				// A null cursor returns null, while a query with no rows returns an empty list.
				return null;
			}
			if (cursor.moveToFirst())
			{
				do
				{
					CompanyItem b = new CompanyItem();
					cursor.getLong(cursor.getColumnIndex("_id"));
					b.enterCode = cursor.getString(cursor
							.getColumnIndex("enter_code"));
					b.enterName = cursor.getString(cursor
							.getColumnIndex("enter_name"));
					b.enterEnname = cursor.getString(cursor
							.getColumnIndex("enter_enname"));
					b.enterAlias = cursor.getString(cursor
							.getColumnIndex("enter_alias"));
					b.auditStatus = cursor.getString(cursor
							.getColumnIndex("audit_status"));
					b.role = cursor.getString(cursor.getColumnIndex("role"));
					b.isPrimary = cursor.getString(cursor
							.getColumnIndex("isprimary"));
					list.add(b);
				} while (cursor.moveToNext());
			}
		} catch (Exception e)
		{
			// After a failure, the rows read so far are still returned.
			Logger.error("com.example.app", e.getMessage(), e);
		} finally
		{
			if (cursor != null)
				cursor.close();
		}
		return list;
	}

	public final String getRole(String enterCode)
	{
		// Stays "" when no row matches or the query fails. If several rows share an enter_code,
		// only the first one's role is returned.
		String role = "";
		Cursor cursor = null;
		try
		{
			cursor = db
					.rawQuery(
							"select * from companylist where enter_code = ?",
							new String[]
							{ enterCode });
			if (cursor != null && cursor.moveToFirst())
			{
				role = cursor.getString(cursor.getColumnIndex("role"));
			}
		} catch (Exception e)
		{
			Logger.error("com.example.app", e.getMessage(), e);
		} finally
		{
			if (cursor != null)
				cursor.close();
		}
		return role;
	}

	public final String getUpdTime(String enterCode)
	{
		// As with getRole, the result is "" for no match or an error, and the first row wins if
		// there are duplicates.
		String updTime = "";
		Cursor cursor = null;
		try
		{
			cursor = db
					.rawQuery(
							"select upd_time from companylist where enter_code = ?",
							new String[]
							{ enterCode });
			if (cursor != null && cursor.moveToFirst())
			{
				updTime = cursor.getString(cursor.getColumnIndex("upd_time"));
			}
		} catch (Exception e)
		{
			Logger.error("com.example.app", e.getMessage(), e);
		} finally
		{
			if (cursor != null)
				cursor.close();
		}
		return updTime;
	}

	public final void clear()
	{
		// Removes every row in one statement, with no filter.
		db.execSQL("delete from companylist");
	}
}
