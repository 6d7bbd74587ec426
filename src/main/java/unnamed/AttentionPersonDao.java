/*
 * Reads and writes attention_person rows as AttentionBean objects, carrying the same eighteen
 * columns in both directions. getByAccount returns one account's rows ordered by soft_key, and
 * insert adds a single row. The soft_key column is stored from the bean's characterIndex and read
 * back into it.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public final class AttentionPersonDao
{
	private SQLiteDatabase db;

	public AttentionPersonDao(String account)
	{
		db = DatabaseManager.getInstance().getDatabase(account);
	}

	public final ArrayList<AttentionBean> getByAccount(String account)
	{
		ArrayList<AttentionBean> list = new ArrayList<AttentionBean>();
		Cursor cursor = null;
		try
		{
			cursor = db
					.rawQuery(
							"select * from attention_person where account = ? order by soft_key",
							new String[]
							{ account });
			// A null cursor or a query with no rows leaves the list empty.
			if (cursor != null && cursor.moveToFirst())
			{
				do
				{
					AttentionBean b = new AttentionBean();
					b.setAccount(cursor.getString(cursor
							.getColumnIndex("account")));
					b.setAttentionAccount(cursor.getString(cursor
							.getColumnIndex("attention_account")));
					b.setNickName(cursor.getString(cursor.getColumnIndex("nickname")));
					b.setSource(cursor.getString(cursor.getColumnIndex("source")));
					b.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
					b.setCompanyInfo(cursor.getString(cursor
							.getColumnIndex("company_info")));
					b.setPersonalTag(cursor.getString(cursor
							.getColumnIndex("personal_tag")));
					b.setMobile(cursor.getString(cursor
							.getColumnIndex("mobile")));
					b.setEmail(cursor.getString(cursor.getColumnIndex("email")));
					b.setZonelist(cursor.getString(cursor.getColumnIndex("zonelist")));
					b.setImgUrl(cursor.getString(cursor
							.getColumnIndex("img_url")));
					b.setHtml5Url(cursor.getString(cursor.getColumnIndex("html5_url")));
					// soft_key becomes characterIndex, which is the same value the query sorts on,
					// so the list comes back in characterIndex order.
					b.setCharacterIndex(cursor.getString(cursor
							.getColumnIndex("soft_key")));
					b.setMemoName(cursor
							.getString(cursor.getColumnIndex("memoname")));
					b.setIsFocused(cursor.getString(cursor
							.getColumnIndex("is_focused")));
					b.setEnterid(cursor.getString(cursor
							.getColumnIndex("enterid")));
					b.setGroupid(cursor.getString(cursor
							.getColumnIndex("groupid")));
					b.setEmpid(cursor.getString(cursor.getColumnIndex("empid")));
					list.add(b);
				} while (cursor.moveToNext());
			}
		} catch (Exception e)
		{
			// Any failure is logged and the rows read up to that point are returned, so the list
			// may be partial; the finally block closes the cursor in every case.
			Logger.error("com.example.app", e.getMessage(), e);
		} finally
		{
			if (cursor != null)
				cursor.close();
		}
		return list;
	}

	public final long insert(AttentionBean b)
	{
		ContentValues values = new ContentValues();
		values.put("account", b.getAccount());
		values.put("attention_account", b.getAttentionAccount());
		values.put("nickname", b.getNickName());
		values.put("source", b.getSource());
		values.put("avatar", b.getAvatar());
		values.put("company_info", b.getCompanyInfo());
		values.put("personal_tag", b.getPersonalTag());
		values.put("mobile", b.getMobile());
		values.put("email", b.getEmail());
		values.put("zonelist", b.getZonelist());
		values.put("img_url", b.getImgUrl());
		values.put("html5_url", b.getHtml5Url());
		values.put("soft_key", b.getCharacterIndex());
		values.put("memoname", b.getMemoName());
		values.put("is_focused", b.getIsFocused());
		values.put("enterid", b.getEnterid());
		values.put("groupid", b.getGroupid());
		values.put("empid", b.getEmpid());
		// Returns the new row id, or -1 if the row could not be inserted, following the SQLite
		// insert contract.
		return db.insert("attention_person", null, values);
	}
}
