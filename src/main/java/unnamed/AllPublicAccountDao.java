/*
 * Stores public accounts in the all_public_account table of the database that DatabaseManager
 * returns for the given account, mapping its seven columns onto PublicAccount string fields. Every
 * write, and the single-row reads, run inside a transaction whose finally block always calls
 * endTransaction, so any throw before setTransactionSuccessful rolls the work back. saveAccount
 * calls getById first and uses a null result to choose between inserting and updating. getAll and
 * getByCategoryId read columns by position, while getById and getIsAttend look them up by name.
 */
package unnamed;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public final class AllPublicAccountDao
{
	/**
	 * Set once per instance in the constructor; getAll and getByCategoryId check it for null,
	 * while the other methods use it directly.
	 */
	public SQLiteDatabase db;

	public AllPublicAccountDao(String account)
	{
		db = DatabaseManager.getInstance().getDatabase(account);
	}

	public final void insertAll(List<PublicAccount> all)
	{
		try
		{
			// The whole list goes into one transaction, so if any execSQL throws, the batch is
			// rolled back and none of its rows are kept.
			db.beginTransaction();
			for (PublicAccount item : all)
			{
				db.execSQL(
						"insert into all_public_account (pubaccount_id, pubaccount_name, pubaccount_desc, is_auth, is_attend, upd_time, category_id) values (?,?,?,?,?,?,?)",
						new Object[] { item.id, item.name, item.desc,
								item.isAuth, item.isAttend, item.updTime,
								item.categoryId });
			}
			db.setTransactionSuccessful();
		} finally
		{
			db.endTransaction();
		}
	}

	/**
	 * Upsert keyed on pubaccount_id. If getById finds no row, a new row is inserted. Otherwise the
	 * existing row is updated.
	 */
	public final void saveAccount(PublicAccount account)
	{
		if (getById(account.id) == null)
		{
			try
			{
				db.beginTransaction();
				db.execSQL(
						"insert into all_public_account (pubaccount_id, pubaccount_name, pubaccount_desc, is_auth, is_attend, upd_time, category_id) values (?,?,?,?,?,?,?)",
						new Object[] { account.id, account.name, account.desc,
								account.isAuth, account.isAttend,
								account.updTime, account.categoryId });
				db.setTransactionSuccessful();
			} finally
			{
				db.endTransaction();
			}
		} else
		{
			try
			{
				db.beginTransaction();
				// The id is bound last to match the where clause, and every column except
				// pubaccount_id is overwritten from the bean.
				db.execSQL(
						"update all_public_account set pubaccount_name = ?, pubaccount_desc = ?, is_auth = ?, is_attend = ?, upd_time = ?, category_id = ? where pubaccount_id = ?",
						new Object[] { account.name, account.desc,
								account.isAuth, account.isAttend,
								account.updTime, account.categoryId, account.id });
				db.setTransactionSuccessful();
			} finally
			{
				db.endTransaction();
			}
		}
	}

	public final ArrayList<PublicAccount> getAll()
	{
		ArrayList<PublicAccount> all = new ArrayList<PublicAccount>();
		if (db == null)
		{
			// A missing database yields an empty list here, unlike getByCategoryId, which returns
			// null in the same case.
			return all;
		}
		Cursor cursor = db
				.rawQuery(
						"select pubaccount_id, pubaccount_name, pubaccount_desc, is_auth, is_attend, upd_time, category_id from all_public_account",
						null);
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				do
				{
					PublicAccount account = new PublicAccount();
					// Reads are by position, so these indexes must follow the select list, from 0
					// for pubaccount_id to 6 for category_id.
					account.id = cursor.getString(0);
					account.name = cursor.getString(1);
					account.desc = cursor.getString(2);
					account.isAuth = cursor.getString(3);
					account.isAttend = cursor.getString(4);
					account.updTime = cursor.getString(5);
					account.categoryId = cursor.getString(6);
					all.add(account);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return all;
	}

	public final String getIsAttend(String pubaccountId)
	{
		String isAttend = null;
		try
		{
			db.beginTransaction();
			Cursor cursor = db
					.rawQuery(
							"select is_attend from all_public_account where pubaccount_id = ?",
							new String[] { pubaccountId });
			if (cursor != null)
			{
				// Only the first matching row is read; if no row matches, the method returns null.
				if (cursor.moveToFirst())
				{
					isAttend = cursor.getString(cursor
							.getColumnIndex("is_attend"));
				}
				cursor.close();
			}
			db.setTransactionSuccessful();
		} finally
		{
			db.endTransaction();
		}
		return isAttend;
	}

	public final PublicAccount getById(String pubaccountId)
	{
		PublicAccount account = null;
		try
		{
			db.beginTransaction();
			Cursor cursor = db
					.rawQuery(
							"select pubaccount_name, pubaccount_desc, is_auth, is_attend, upd_time, category_id from all_public_account where pubaccount_id = ?",
							new String[] { pubaccountId });
			if (cursor != null)
			{
				if (cursor.moveToFirst())
				{
					// The bean is only created on a match, so no match returns null, which is what
					// saveAccount relies on to choose insert.
					account = new PublicAccount();
					account.name = cursor.getString(cursor
							.getColumnIndex("pubaccount_name"));
					account.desc = cursor.getString(cursor
							.getColumnIndex("pubaccount_desc"));
					account.isAuth = cursor.getString(cursor
							.getColumnIndex("is_auth"));
					account.isAttend = cursor.getString(cursor
							.getColumnIndex("is_attend"));
					account.updTime = cursor.getString(cursor
							.getColumnIndex("upd_time"));
					account.categoryId = cursor.getString(cursor
							.getColumnIndex("category_id"));
					// pubaccount_id is not in the select list, so the id is copied from the
					// argument.
					account.id = pubaccountId;
				}
				cursor.close();
			}
			db.setTransactionSuccessful();
		} finally
		{
			db.endTransaction();
		}
		return account;
	}

	public final ArrayList<PublicAccount> getByCategoryId(String categoryId)
	{
		ArrayList<PublicAccount> all = new ArrayList<PublicAccount>();
		if (db == null)
		{
			// Null here, rather than an empty list, tells the caller the database was missing, so
			// callers must handle both.
			all = null;
			return all;
		}
		Cursor cursor = db
				.rawQuery(
						"select pubaccount_id, pubaccount_name, pubaccount_desc, is_auth, is_attend, upd_time, category_id from all_public_account where category_id = ?",
						new String[] { categoryId });
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				do
				{
					PublicAccount account = new PublicAccount();
					account.id = cursor.getString(0);
					account.name = cursor.getString(1);
					account.desc = cursor.getString(2);
					account.isAuth = cursor.getString(3);
					account.isAttend = cursor.getString(4);
					account.updTime = cursor.getString(5);
					account.categoryId = cursor.getString(6);
					all.add(account);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return all;
	}
}
