/*
 * Manages attention_phone rows as AttentionPhoneBean objects, with each query scoped to one
 * account, entercode and groupid. Both queries map their rows through readPhone. In the bean,
 * attention_status is held as onconStatus, charindex as index and entercode as enterId. insertAll
 * writes a batch in one transaction, and deleteByAccountMobile removes rows by account and mobile.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public final class AttentionPhoneDao
{
	private SQLiteDatabase db;

	public AttentionPhoneDao(String account)
	{
		db = DatabaseManager.getInstance().getDatabase(account);
	}

	public final ArrayList<AttentionPhoneBean> getByAccountEnterGroup(
			String account, String enterId, String groupId)
	{
		ArrayList<AttentionPhoneBean> list = new ArrayList<AttentionPhoneBean>();
		Cursor cursor = null;
		try
		{
			cursor = db
					.rawQuery(
							"select * from attention_phone where account = ? and entercode = ? and groupid = ? order by attention_status asc,charindex asc",
							new String[]
							{ account, enterId, groupId });
			if (cursor != null && cursor.moveToFirst())
			{
				do
				{
					// Rows come back ordered by attention_status and then charindex, so within one
					// status they follow the index order.
					AttentionPhoneBean b = readPhone(cursor);
					list.add(b);
				} while (cursor.moveToNext());
			}
		} catch (Exception e)
		{
			Logger.error("com.example.app", e.getMessage(), e);
		} finally
		{
			if (cursor != null)
				cursor.close();
		}
		return list;
	}

	public final ArrayList<AttentionPhoneBean> searchByNickname(String account,
			String enterId, String groupId, String nickname)
	{
		ArrayList<AttentionPhoneBean> list = new ArrayList<AttentionPhoneBean>();
		Cursor cursor = null;
		try
		{
			cursor = db
					.rawQuery(
							"select * from attention_phone where account = ? and entercode = ? and groupid = ? and nickname like ? order by attention_status",
							new String[]
							{ account, enterId, groupId, "%" + nickname + "%" });
			if (cursor != null && cursor.moveToFirst())
			{
				do
				{
					AttentionPhoneBean b = readPhone(cursor);
					list.add(b);
				} while (cursor.moveToNext());
			}
		} catch (Exception e)
		{
			Logger.error("com.example.app", e.getMessage(), e);
		} finally
		{
			if (cursor != null)
				cursor.close();
		}
		return list;
	}

	/**
	 * Columns are looked up by name, so it works with select * whatever the column order, but
	 * every one of the eight columns must be present in the row.
	 */
	private static AttentionPhoneBean readPhone(Cursor cursor)
	{
		AttentionPhoneBean b = new AttentionPhoneBean();
		b.setAccount(cursor.getString(cursor.getColumnIndex("account")));
		b.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
		b.setOnconStatus(cursor.getString(cursor
				.getColumnIndex("attention_status")));
		b.setNickName(cursor.getString(cursor.getColumnIndex("nickname")));
		b.setIndex(cursor.getString(cursor.getColumnIndex("charindex")));
		b.setEnterId(cursor.getString(cursor.getColumnIndex("entercode")));
		b.setGroupId(cursor.getString(cursor.getColumnIndex("groupid")));
		b.setEmpId(cursor.getString(cursor.getColumnIndex("empid")));
		return b;
	}

	public final void insertAll(ArrayList<AttentionPhoneBean> list)
	{
		// The transaction starts before the try, so endTransaction always pairs with it. If any
		// insert throws, the catch prints the trace, setTransactionSuccessful is skipped and the
		// whole batch is rolled back.
		db.beginTransaction();
		try
		{
			for (int i = 0; i < list.size(); i++)
			{
				AttentionPhoneBean b = list.get(i);
				Logger.debug("dev", "insert AttentionPhoneBean:" + b.toString());
				ContentValues values = new ContentValues();
				values.put("account", b.getAccount());
				values.put("mobile", b.getMobile());
				values.put("attention_status", b.getOnconStatus());
				values.put("nickname", b.getNickName());
				values.put("charindex", b.getIndex());
				values.put("entercode", b.getEnterId());
				values.put("groupid", b.getGroupId());
				values.put("empid", b.getEmpId());
				db.insert("attention_phone", null, values);
			}
			db.setTransactionSuccessful();
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			db.endTransaction();
		}
	}

	public final void deleteByAccountMobile(String account, String mobile)
	{
		// Removes every row for this account and mobile, whatever its entercode and groupid.
		db.delete("attention_phone", "account = ? and mobile = ?",
				new String[]
				{ account, mobile });
	}
}
