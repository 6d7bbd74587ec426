package unnamed;

import android.database.Cursor;

import com.ralreno.onconference.util.Log;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Reads and writes the login and account tables of the account database.
 */
public final class AccountDao {
	private SQLiteDatabase db;

	public AccountDao() {
		db = DatabaseManager.getInstance().getAccountDatabase();
	}

	/**
	 * Every saved login: username, password, national number and last login time.
	 */
	public List<AccountRecord> getLoginRecords() {
		List<AccountRecord> records = new ArrayList<AccountRecord>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from login order by lastlogintime desc", null);
			while (cursor != null && cursor.moveToNext()) {
				AccountRecord record = new AccountRecord();
				record.username = cursor.getString(cursor.getColumnIndex("username"));
				record.password = cursor.getString(cursor.getColumnIndex("password"));
				record.nationalNumber = cursor.getString(cursor.getColumnIndex("nationalNumber"));
				record.lastLoginTime = cursor.getString(cursor.getColumnIndex("lastlogintime"));
				records.add(record);
			}
		} catch (Exception e) {
			Log.e("com.ralreno.cqyd", e.getMessage(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return records;
	}

	public void insertLoginRecord(UserSession user) {
		db.execSQL("insert into login (username, password, nationalNumber, lastlogintime) values (?,?,?,?)",
				new Object[] { user.username, user.password, user.getCountryCode(), user.loginTime });
	}

	public void updateLoginRecord(String loginTime, String password, String nationalNumber, String username) {
		db.execSQL("update login set lastlogintime = ?, password = ?, nationalNumber = ? where username = ?",
				new Object[] { loginTime, password, nationalNumber, username });
	}

	/**
	 * Every saved account with its credentials and settings.
	 */
	public List<AccountRecord> getAccounts() {
		List<AccountRecord> accounts = new ArrayList<AccountRecord>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from account", null);
			while (cursor != null && cursor.moveToNext()) {
				AccountRecord account = new AccountRecord();
				account.username = cursor.getString(cursor.getColumnIndex("username"));
				account.password = cursor.getString(cursor.getColumnIndex("password"));
				account.imUsername = cursor.getString(cursor.getColumnIndex("imusername"));
				account.imPassword = cursor.getString(cursor.getColumnIndex("impassword"));
				account.sipUsername = cursor.getString(cursor.getColumnIndex("sipusername"));
				account.sipPassword = cursor.getString(cursor.getColumnIndex("sippassword"));
				account.setLastTime(cursor.getString(cursor.getColumnIndex("lasttime")));
				account.timestamp = cursor.getString(cursor.getColumnIndex("timestamp"));
				account.autoLogin = cursor.getString(cursor.getColumnIndex("isautologin"));
				account.bindPhoneNumber = cursor.getString(cursor.getColumnIndex("bindphonenumber"));
				account.nationalNumber = cursor.getString(cursor.getColumnIndex("nationalNumber"));
				account.bindEmail = cursor.getString(cursor.getColumnIndex("bindemail"));
				account.tag = cursor.getString(cursor.getColumnIndex("tag"));
				account.lastLoginTime = cursor.getString(cursor.getColumnIndex("lastlogintime"));
				accounts.add(account);
			}
		} catch (Exception e) {
			Log.e("com.ralreno.cqyd", e.getMessage(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return accounts;
	}

	public void insertAccount(UserSession user) {
		db.execSQL("insert into account (username, password, lastlogintime, nationalNumber, imusername, impassword, sipusername, sippassword) values (?,?,?,?,?,?,?,?)",
				new Object[] { user.username, user.password, user.loginTime, user.getCountryCode(), user.imUsername,
						user.imPassword, user.sipUsername, user.sipPassword });
	}

	public void updateAccount(String loginTime, String password, String username) {
		db.execSQL("update account set lastlogintime = ?, password = ? where username = ?", new Object[] { loginTime, password, username });
	}

	public void updateCredentials(String imUsername, String imPassword, String sipUsername, String sipPassword, String username) {
		db.execSQL("update account set imusername = ?, impassword = ?, sipusername = ?, sippassword = ? where username = ?",
				new Object[] { imUsername, imPassword, sipUsername, sipPassword, username });
	}

	/**
	 * The photo timestamp saved for the account, sent with the next login; null when there is no
	 * such account.
	 */
	public String lookupByUsername(String username) {
		String timestamp = null;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select timestamp from account where username = ?", new String[] { username });
			if (cursor != null && cursor.moveToFirst()) {
				timestamp = cursor.getString(0);
			}
		} catch (Exception e) {
			Log.e("com.ralreno.cqyd", e.getMessage(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return timestamp;
	}

	public void updatePhotoTimestamp(String timestamp, String username) {
		db.execSQL("update account set timestamp = ? where username = ?", new Object[] { timestamp, username });
	}

	public void updateLabels(String labels, String username) {
		db.execSQL("update account set tag = ? where username = ?", new Object[] { labels, username });
	}

	public void updateMobile(String mobile, String username) {
		db.execSQL("update account set bindphonenumber = ? where username = ?", new Object[] { mobile, username });
	}

	/**
	 * Stores the password a new account set at registration under either name.
	 */
	public void saveContact(String password, String username, String accountId) {
		db.execSQL("update account set password = ? where username = ? or username = ?", new Object[] { password, username, accountId });
	}

	/**
	 * Stores when the contacts were last synced (column lasttime).
	 */
	public void updateSyncTime(String syncTime, String username) {
		db.execSQL("update account set lasttime = ? where username = ?", new Object[] { syncTime, username });
	}
}
