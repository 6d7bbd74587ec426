/*
 * Reads attention_recommend rows as RecommendBean objects, newest first by insert_date.
 * getByAccount returns all of an account's rows, and getNewByAccount returns only those whose
 * is_new is "1". update writes the bean back and always sets is_new to "0", so an updated row no
 * longer appears in getNewByAccount.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public final class AttentionRecommendDao
{
	public SQLiteDatabase db;

	public AttentionRecommendDao(String account)
	{
		db = DatabaseManager.getInstance().getDatabase(account);
	}

	public final ArrayList<RecommendBean> getNewByAccount(String account)
	{
		ArrayList<RecommendBean> list = new ArrayList<RecommendBean>();
		Cursor cursor = null;
		try
		{
			cursor = db
					.rawQuery(
							"select * from attention_recommend where account = ? and is_new = ? order by insert_date desc",
							new String[]
							{ account, "1" });
			if (cursor != null && cursor.moveToFirst())
			{
				do
				{
					RecommendBean b = readRecommend(cursor);
					list.add(b);
				} while (cursor.moveToNext());
			}
		} catch (Exception e)
		{
			// Failures are logged, and any rows read before the error are still returned.
			Logger.error("com.example.app", e.getMessage(), e);
		} finally
		{
			if (cursor != null)
				cursor.close();
		}
		return list;
	}

	public final ArrayList<RecommendBean> getByAccount(String account)
	{
		ArrayList<RecommendBean> list = new ArrayList<RecommendBean>();
		Cursor cursor = null;
		try
		{
			cursor = db
					.rawQuery(
							"select * from attention_recommend where account = ? order by insert_date desc",
							new String[]
							{ account });
			if (cursor != null && cursor.moveToFirst())
			{
				do
				{
					RecommendBean b = readRecommend(cursor);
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

	private static RecommendBean readRecommend(Cursor cursor)
	{
		RecommendBean b = new RecommendBean();
		b.setAccount(cursor.getString(cursor.getColumnIndex("account")));
		b.setAttentionAccount(cursor.getString(cursor
				.getColumnIndex("attention_account")));
		b.setNickName(cursor.getString(cursor.getColumnIndex("nickname")));
		b.setSource(cursor.getString(cursor.getColumnIndex("source")));
		b.setIsFocused(cursor.getString(cursor.getColumnIndex("is_focused")));
		b.setIsNew(cursor.getString(cursor.getColumnIndex("is_new")));
		b.setInsertDate(cursor.getString(cursor.getColumnIndex("insert_date")));
		return b;
	}

	public final void update(RecommendBean b)
	{
		Logger.debug("dev", "update RecommendBean:" + b.toString());
		ContentValues values = new ContentValues();
		values.put("account", b.getAccount());
		values.put("attention_account", b.getAttentionAccount());
		values.put("nickname", b.getNickName());
		values.put("source", b.getSource());
		values.put("is_focused", b.getIsFocused());
		// The bean's own isNew value is ignored; every update marks the row as seen.
		values.put("is_new", "0");
		values.put("insert_date", b.getInsertDate());
		// Rows are matched on account plus attention_account; if no row matches, nothing changes
		// and no row is inserted.
		db.update("attention_recommend", values,
				"account = ? and attention_account = ?",
				new String[]
				{ b.getAccount(), b.getAttentionAccount() });
	}
}
