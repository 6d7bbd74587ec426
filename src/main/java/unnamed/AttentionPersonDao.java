package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * DAO for attention_person rows in the per-account database.
 */
public final class AttentionPersonDao
{
	private SQLiteDatabase db;

	public AttentionPersonDao(String account)
	{
		db = DatabaseManager.getInstance().getDatabase(account);
	}

	/**
	 * Column-to-setter pairing here must stay identical to the pairing in insert, or a stored bean
	 * will not read back with the same values. Rows come back sorted by soft_key. Errors are
	 * logged, and whatever was collected so far is returned.
	 */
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
			if (cursor != null && cursor.moveToFirst())
			{
				do
				{
					AttentionBean b = new AttentionBean();
					b.setPosition(cursor.getString(cursor
							.getColumnIndex("account")));
					b.setMobile(cursor.getString(cursor
							.getColumnIndex("attention_account")));
					b.setEmail(cursor.getString(cursor.getColumnIndex("nickname")));
					b.setAddress(cursor.getString(cursor.getColumnIndex("source")));
					b.setSex(cursor.getString(cursor.getColumnIndex("avatar")));
					b.setBirthday(cursor.getString(cursor
							.getColumnIndex("company_info")));
					b.setEmpid(cursor.getString(cursor
							.getColumnIndex("personal_tag")));
					b.setMobileOrIndex(cursor.getString(cursor
							.getColumnIndex("mobile")));
					b.setDepartment(cursor.getString(cursor.getColumnIndex("email")));
					b.setFocused(cursor.getString(cursor.getColumnIndex("zonelist")));
					b.setSexOrEnterid(cursor.getString(cursor
							.getColumnIndex("img_url")));
					b.setGroupid(cursor.getString(cursor.getColumnIndex("html5_url")));
					b.setCharacterIndex(cursor.getString(cursor
							.getColumnIndex("soft_key")));
					b.setPinyin(cursor
							.getString(cursor.getColumnIndex("memoname")));
					b.setRealName(cursor.getString(cursor
							.getColumnIndex("is_focused")));
					b.setAttentionAccount(cursor.getString(cursor
							.getColumnIndex("enterid")));
					b.setNickName(cursor.getString(cursor
							.getColumnIndex("groupid")));
					b.setAccount(cursor.getString(cursor.getColumnIndex("empid")));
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
	 * Each column is written from the getter that mirrors the setter getByAccount uses for that
	 * column. Change both methods together. Returns the result of db.insert.
	 */
	public final long insert(AttentionBean b)
	{
		ContentValues values = new ContentValues();
		values.put("account", b.getPosition());
		values.put("attention_account", b.getMobile());
		values.put("nickname", b.getEmail());
		values.put("source", b.getAddress());
		values.put("avatar", b.getSex());
		values.put("company_info", b.getBirthday());
		values.put("personal_tag", b.getEmpid());
		values.put("mobile", b.getMobileOrIndex());
		values.put("email", b.getDepartment());
		values.put("zonelist", b.getFocused());
		values.put("img_url", b.getSexOrEnterid());
		values.put("html5_url", b.getGroupid());
		values.put("soft_key", b.getCharacterIndex());
		values.put("memoname", b.getPinyin());
		values.put("is_focused", b.getRealName());
		values.put("enterid", b.getAttentionAccount());
		values.put("groupid", b.getNickName());
		values.put("empid", b.getAccount());
		return db.insert("attention_person", null, values);
	}
}
