/*
 * Reads and writes app, category and notice rows in a SQLCipher database that DatabaseManager
 * returns for a given name, and maps each row onto AppInfo, MenuGroup, AppAttribute or DomainFeed
 * objects. Every method works through the one db field set in the constructor and runs
 * parameterized SQL against the myapp, appviewcategorylist, app_noti and fc_noti tables. Read
 * methods open a cursor, copy column values by column name and close the cursor in a finally
 * block. Errors are caught there, so callers get an empty, partial or default result instead of an
 * exception. The two insert methods are synchronized on the instance and let SQL errors reach the
 * caller, unlike the deletes.
 */
package unnamed;

import android.database.Cursor;

import com.ralreno.onconference.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * App类dao
 */
public final class AppDao {

	/**
	 * Shared by every method and assigned once in the constructor. Because it is public, other
	 * code can also use or replace it directly.
	 */
	public SQLiteDatabase db;

	/**
	 * The name selects which database DatabaseManager hands back. The handle is fetched only here,
	 * so the instance stays bound to that one database for its lifetime.
	 */
	public AppDao(String name) {
		db = DatabaseManager.getInstance().getDatabase(name);
	}

	/**
	 * 方法:删除应用
	 * 
	 * @param entercode
	 * @param appid
	 */
	public final void deleteApp(String entercode, String appid) {
		// Removes only rows that match both the given entercode and appid, so a row with the same
		// app_id under another enter_code stays. Errors are logged and not rethrown.
		try {
			db.execSQL("delete from myapp where enter_code = ? and app_id = ?", new Object[] { entercode, appid });
		} catch (Exception e) {
			Log.e("com.ralreno.cqyd", e.getMessage(), e);
		}

	}

	/**
	 * 方法:清空应用
	 * 
	 */
	public final void clearApps() {
		// Both deletes share one try block and no transaction. If clearing myapp throws,
		// appviewcategorylist is left untouched.
		try {
			db.execSQL("delete from myapp");
			db.execSQL("delete from appviewcategorylist");
		} catch (Exception e) {
			Log.e("com.ralreno.cqyd", e.getMessage(), e);
		}
	}

	/**
	 * 方法:根据登录工号,获取所有APP信息
	 * 
	 * @param entercode
	 * @param empid
	 * @return
	 */
	public final ArrayList<AppInfo> getApps(String entercode, String empid) {
		// apps is created before the query runs. The method returns null only when rawQuery gives
		// a null cursor. It returns an empty list when no row matches, and the rows read so far if
		// a column read throws partway through.
		ArrayList<AppInfo> apps = null;
		Cursor curSor = null;
		try {
			apps = new ArrayList<AppInfo>();
			// Both values are bound as parameters, so they are matched literally rather than read
			// as SQL.
			curSor = db.rawQuery("select * from myapp where enter_code = ? and empid = ?", new String[] { entercode, empid });
			if (curSor == null) {
				return null;
			}
			if (curSor != null && curSor.moveToFirst()) {
				do {
					// Each row becomes a fresh AppInfo. Columns are looked up by name, so their
					// order in myapp does not matter, but every named column must exist.
					// category_name fills attrName and category_code fills attrCode, which matches
					// how insertApp writes them.
					AppInfo appInfo = new AppInfo();
					appInfo.appId = curSor.getString(curSor.getColumnIndex("app_id"));
					appInfo.type = curSor.getString(curSor.getColumnIndex("app_type"));
					appInfo.name = curSor.getString(curSor.getColumnIndex("app_name"));
					appInfo.version = curSor.getString(curSor.getColumnIndex("app_version"));
					appInfo.iconUrl = curSor.getString(curSor.getColumnIndex("app_logo_url"));
					appInfo.relTime = curSor.getString(curSor.getColumnIndex("app_rel_time"));
					appInfo.author = curSor.getString(curSor.getColumnIndex("app_author"));
					appInfo.remarks = curSor.getString(curSor.getColumnIndex("app_remarks"));
					appInfo.installUrl = curSor.getString(curSor.getColumnIndex("app_install_url"));
					appInfo.loadUrl = curSor.getString(curSor.getColumnIndex("app_load_url"));
					appInfo.packageName = curSor.getString(curSor.getColumnIndex("app_packagename"));
					appInfo.appKey = curSor.getString(curSor.getColumnIndex("app_transact_key"));
					appInfo.enterCode = curSor.getString(curSor.getColumnIndex("enter_code"));
					appInfo.empid = curSor.getString(curSor.getColumnIndex("empid"));
					appInfo.param = curSor.getString(curSor.getColumnIndex("param"));
					appInfo.class1Name = curSor.getString(curSor.getColumnIndex("app_class1_name"));
					appInfo.class1Priority = curSor.getString(curSor.getColumnIndex("app_class1_priority"));
					appInfo.class1Code = curSor.getString(curSor.getColumnIndex("app_class1_code"));
					appInfo.class2Name = curSor.getString(curSor.getColumnIndex("app_class2_name"));
					appInfo.class2Priority = curSor.getString(curSor.getColumnIndex("app_class2_priority"));
					appInfo.class2Code = curSor.getString(curSor.getColumnIndex("app_class2_code"));
					appInfo.priority = curSor.getString(curSor.getColumnIndex("priority"));
					appInfo.attrName = curSor.getString(curSor.getColumnIndex("category_name"));
					appInfo.attrCode = curSor.getString(curSor.getColumnIndex("category_code"));
					appInfo.updateTime = curSor.getString(curSor.getColumnIndex("upd_time"));
					apps.add(appInfo);
				} while (curSor.moveToNext());
			}
		} catch (Exception e) {
			Log.e("com.ralreno.cqyd", e.getMessage(), e);
		} finally {
			// Closing in finally releases the cursor on every path, including the early return and
			// the catch. A failure while closing is ignored so that it cannot replace the result.
			try {
				if (curSor != null) {
					curSor.close();
				}
			} catch (Exception e) {
			}
		}
		return apps;
	}

	/**
	 * 方法:根据APP_id 获取 TransactKey
	 * 
	 * @param appid
	 * @return
	 */
	public final String getTransactKey(String appid) {
		// There are three outcomes. The method returns an empty string when no row matches or the
		// query throws, null when the cursor is null, and otherwise the stored key.
		String transactKey = "";
		Cursor curSor = null;
		try {
			curSor = db.rawQuery("select app_transact_key from myapp where app_id = ?", new String[] { appid });
			if (curSor == null) {
				return null;
			}
			if (curSor != null && curSor.moveToFirst()) {
				// The loop visits every matching row and overwrites transactKey each time. With
				// two rows for one app_id, for example stored under two enter_codes, the row the
				// cursor returns last wins.
				do {
					transactKey = curSor.getString(curSor.getColumnIndex("app_transact_key"));
				} while (curSor.moveToNext());
			}
		} catch (Exception e) {
			Log.e("com.ralreno.cqyd", e.getMessage(), e);
		} finally {
			try {
				if (curSor != null) {
					curSor.close();
				}
			} catch (Exception e) {
			}
		}
		return transactKey;
	}

	/***
	 * 方法：增加应用
	 * 
	 * @param empid
	 * @param appInfo
	 */
	public final synchronized void insertApp(String entercode, String empid, AppInfo appInfo) {
		// This runs outside any try, so a SQL failure such as a constraint violation reaches the
		// caller. Values are bound by position, one placeholder per column, so the column list and
		// the Object array must stay in the same order. synchronized locks only this instance.
		db.execSQL("insert into myapp (enter_code, empid, app_id, app_type, app_name, app_version, app_logo_url, app_rel_time, app_author, app_remarks, app_install_url, app_load_url," + " app_packagename, app_transact_key, param, app_class1_name,app_class1_priority,app_class1_code,app_class2_name,app_class2_priority,app_class2_code,priority,category_code,category_name,upd_time) "
				+ "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[] { entercode, empid, appInfo.appId, appInfo.type, appInfo.name, appInfo.version, appInfo.iconUrl, appInfo.relTime, appInfo.author, appInfo.remarks, appInfo.installUrl, appInfo.loadUrl, appInfo.packageName, appInfo.appKey,
				appInfo.param, appInfo.class1Name, appInfo.class1Priority, appInfo.class1Code, appInfo.class2Name, appInfo.class2Priority, appInfo.class2Code, appInfo.priority, appInfo.attrCode, appInfo.attrName, appInfo.updateTime });
	}

	/***
	 * 方法:获取更新时间
	 * 
	 * @return
	 */
	public final String getUpdTime(String entercode, String empid) {
		// Stays an empty string when no row matches or the query fails.
		String time = "";

		Cursor curSor = null;
		try {

			curSor = db.rawQuery("select upd_time from myapp where enter_code = ? and empid = ?", new String[] { entercode, empid });
			// Only the first row is read. The query has no ORDER BY, so when the pair has several
			// apps the value comes from whichever row the database returns first.
			if (curSor != null && curSor.moveToFirst()) {
				time = curSor.getString(curSor.getColumnIndex("upd_time"));
			}
			// Returning inside try still runs the finally block, so the cursor is closed before
			// the value is handed back.
			return time;
		} catch (Exception e) {
			Log.e("com.ralreno.cqyd", e.getMessage(), e);
		} finally {
			if (curSor != null) {
				curSor.close();
			}
		}
		return time;
	}

	/**
	 * 方法:根据app_id获取通知
	 * 
	 * @param appid
	 * @return
	 */
	public final AppAttribute getNotice(String appid) {
		// Each matching row replaces notice, so the result is the last row for that app_id. It is
		// null when nothing matches or the query fails.
		AppAttribute notice = null;
		Cursor curSor = null;
		try {
			curSor = db.rawQuery("select * from app_noti where app_id = ?", new String[] { appid });
			if (curSor != null && curSor.moveToFirst()) {
				do {
					notice = AppAttribute.create(curSor.getString(curSor.getColumnIndex("app_id")), curSor.getString(curSor.getColumnIndex("content")));
				} while (curSor.moveToNext());
			}
		} catch (Exception e) {
			Log.e("com.ralreno.cqyd", e.getMessage(), e);
		} finally {
			try {
				if (curSor != null) {
					curSor.close();
				}
			} catch (Exception e) {
			}
		}
		return notice;
	}

	/**
	 * 方法:获取所有通知
	 * 
	 * @return
	 */
	public final HashMap<String, AppAttribute> getNotices() {
		// The map is created before the query, so an empty app_noti table gives an empty map,
		// while a null cursor gives null.
		HashMap<String, AppAttribute> notices = null;
		Cursor curSor = null;
		try {
			notices = new HashMap<String, AppAttribute>();
			curSor = db.rawQuery("select * from app_noti", null);
			if (curSor == null) {
				return null;
			}
			if (curSor != null && curSor.moveToFirst()) {
				do {
					AppAttribute appAttribute = AppAttribute.create(curSor.getString(curSor.getColumnIndex("app_id")), curSor.getString(curSor.getColumnIndex("content")));
					// The map is keyed by app_id, so a later row with the same app_id overwrites
					// the earlier one.
					notices.put(appAttribute.appId, appAttribute);
				} while (curSor.moveToNext());
			}
		} catch (Exception e) {
			Log.e("com.ralreno.cqyd", e.getMessage(), e);
		} finally {
			try {
				if (curSor != null) {
					curSor.close();
				}
			} catch (Exception e) {
			}
		}
		return notices;
	}

	/**
	 * 方法:获取应用的所有分类
	 * 
	 * @return
	 */
	public final ArrayList<MenuGroup> getCategories() {
		// Returns a list in cursor order, empty when the table has no rows, or null for a null
		// cursor. The code column becomes the group's type and the name column its title.
		ArrayList<MenuGroup> groups = null;
		Cursor curSor = null;
		try {
			groups = new ArrayList<MenuGroup>();
			curSor = db.rawQuery("select * from appviewcategorylist", null);
			if (curSor == null) {
				return null;
			}
			if (curSor != null && curSor.moveToFirst()) {
				do {
					MenuGroup group = new MenuGroup();
					group.type = curSor.getString(curSor.getColumnIndex("code"));
					group.title = curSor.getString(curSor.getColumnIndex("name"));
					groups.add(group);
				} while (curSor.moveToNext());
			}
		} catch (Exception e) {
			Log.e("com.ralreno.cqyd", e.getMessage(), e);
		} finally {
			try {
				if (curSor != null) {
					curSor.close();
				}
			} catch (Exception e) {
			}
		}
		return groups;
	}

	/**
	 * 方法:添加应用类别
	 * 
	 * @param code
	 * @param name
	 */
	public final synchronized void insertCategory(String code, String name) {
		// Like insertApp, this is synchronized per instance and unguarded. Nothing here checks for
		// an existing code before writing.
		db.execSQL("insert into appviewcategorylist (code, name) values (?,?)", new Object[] { code, name });
	}

	/**
	 * 方法:根据类别获取应用
	 * 
	 * @param entercode
	 * @param empid
	 * @param categorycode
	 * @return
	 */
	public final ArrayList<AppInfo> getAppsByCategory(String entercode, String empid, String categorycode) {
		// Uses the same row mapping and the same null, empty and partial results as getApps,
		// narrowed to one category_code. A change to the AppInfo columns has to be made in both
		// loops.
		ArrayList<AppInfo> apps = null;
		Cursor curSor = null;
		try {
			apps = new ArrayList<AppInfo>();
			curSor = db.rawQuery("select * from myapp where enter_code = ? and empid = ? and category_code = ?", new String[] { entercode, empid, categorycode });
			if (curSor == null) {
				return null;
			}
			if (curSor != null && curSor.moveToFirst()) {
				do {
					AppInfo appInfo = new AppInfo();
					appInfo.appId = curSor.getString(curSor.getColumnIndex("app_id"));
					appInfo.type = curSor.getString(curSor.getColumnIndex("app_type"));
					appInfo.name = curSor.getString(curSor.getColumnIndex("app_name"));
					appInfo.version = curSor.getString(curSor.getColumnIndex("app_version"));
					appInfo.iconUrl = curSor.getString(curSor.getColumnIndex("app_logo_url"));
					appInfo.relTime = curSor.getString(curSor.getColumnIndex("app_rel_time"));
					appInfo.author = curSor.getString(curSor.getColumnIndex("app_author"));
					appInfo.remarks = curSor.getString(curSor.getColumnIndex("app_remarks"));
					appInfo.installUrl = curSor.getString(curSor.getColumnIndex("app_install_url"));
					appInfo.loadUrl = curSor.getString(curSor.getColumnIndex("app_load_url"));
					appInfo.packageName = curSor.getString(curSor.getColumnIndex("app_packagename"));
					appInfo.appKey = curSor.getString(curSor.getColumnIndex("app_transact_key"));
					appInfo.enterCode = curSor.getString(curSor.getColumnIndex("enter_code"));
					appInfo.empid = curSor.getString(curSor.getColumnIndex("empid"));
					appInfo.param = curSor.getString(curSor.getColumnIndex("param"));
					appInfo.class1Name = curSor.getString(curSor.getColumnIndex("app_class1_name"));
					appInfo.class1Priority = curSor.getString(curSor.getColumnIndex("app_class1_priority"));
					appInfo.class1Code = curSor.getString(curSor.getColumnIndex("app_class1_code"));
					appInfo.class2Name = curSor.getString(curSor.getColumnIndex("app_class2_name"));
					appInfo.class2Priority = curSor.getString(curSor.getColumnIndex("app_class2_priority"));
					appInfo.class2Code = curSor.getString(curSor.getColumnIndex("app_class2_code"));
					appInfo.priority = curSor.getString(curSor.getColumnIndex("priority"));
					appInfo.attrName = curSor.getString(curSor.getColumnIndex("category_name"));
					appInfo.attrCode = curSor.getString(curSor.getColumnIndex("category_code"));
					appInfo.updateTime = curSor.getString(curSor.getColumnIndex("upd_time"));
					apps.add(appInfo);
				} while (curSor.moveToNext());
			}
		} catch (Exception e) {
			Log.e("com.ralreno.cqyd", e.getMessage(), e);
		} finally {
			try {
				if (curSor != null) {
					curSor.close();
				}
			} catch (Exception e) {
			}
		}
		return apps;
	}

	/**
	 * 方法:清空消息通知
	 */
	public final void clearFcNotices() {
		try {
			// Unlike the other deletes, a failure here is neither logged nor rethrown.
			db.execSQL("delete from fc_noti");
		} catch (Exception e) {
		}
	}

	/**
	 * 方法:获取单个消息通知
	 * 
	 * @param postId
	 * @return
	 */
	public final DomainFeed getFcNotice(String postId) {
		DomainFeed feed = null;
		Cursor curSor = null;
		try {
			// Only the first row with this post_id is mapped. feed is created before the column
			// reads, so a failure partway returns a partly filled object. It is null when no row
			// exists or the cursor is null.
			curSor = db.rawQuery("select * from fc_noti where post_id = ?", new String[] { postId });
			if (curSor != null && curSor.moveToFirst()) {
				feed = new DomainFeed();
				feed.setId(curSor.getString(curSor.getColumnIndex("dynamic_id")));
				feed.subType = curSor.getString(curSor.getColumnIndex("subtype"));
				feed.postId = curSor.getString(curSor.getColumnIndex("post_id"));
				feed.operator = curSor.getString(curSor.getColumnIndex("operator"));
				feed.optime = curSor.getString(curSor.getColumnIndex("optime"));
				feed.states = curSor.getString(curSor.getColumnIndex("states"));
			}
		} catch (Exception e) {
			Log.e("com.ralreno.cqyd", e.getMessage(), e);
		} finally {
			try {
				if (curSor != null) {
					curSor.close();
				}
			} catch (Exception e) {
			}
		}
		return feed;
	}

	/**
	 * 方法:获取待阅读消息通知列表
	 * 
	 * @return
	 */
	public final HashMap<String, DomainFeed> getPendingFcNotices() {
		HashMap<String, DomainFeed> notices = null;
		Cursor curSor = null;
		DomainFeed feed;
		try {
			notices = new HashMap<String, DomainFeed>();
			// This method and getReadFcNotices differ in the states value bound, "0" here and "1"
			// there, and in whether rows with a blank dynamic_id are purged.
			curSor = db.rawQuery("select * from fc_noti where states = ? order by optime desc ", new String[] { "0" });
			if (curSor == null) {
				return null;
			}
			if (curSor != null && curSor.moveToFirst()) {
				do {
					feed = new DomainFeed();
					String id = curSor.getString(curSor.getColumnIndex("dynamic_id"));
					feed.setId(id);
					feed.subType = curSor.getString(curSor.getColumnIndex("subtype"));
					feed.postId = curSor.getString(curSor.getColumnIndex("post_id"));
					feed.operator = curSor.getString(curSor.getColumnIndex("operator"));
					feed.optime = curSor.getString(curSor.getColumnIndex("optime"));
					feed.states = curSor.getString(curSor.getColumnIndex("states"));
					if (!AppUtils.isBlank(id)) {
						// Keyed by post_id, the key that the notice's feed is saved under
						// (SessionManager.handleFeedMessage). The HashMap does not keep the optime
						// order from the query.
						notices.put(feed.postId, feed);
					} else {
						try {
							// The delete runs while the cursor is still open. It matches on
							// post_id, so it removes every fc_noti row with that post_id, not only
							// the current one. A failure is logged and the scan continues with the
							// next row.
							db.execSQL("delete from fc_noti where post_id = ?", new Object[] { feed.postId });
						} catch (Exception e) {
							Log.e("com.ralreno.cqyd", e.getMessage(), e);
						}
					}
				} while (curSor.moveToNext());
			}
		} catch (Exception e) {
			Log.e("com.ralreno.cqyd", e.getMessage(), e);
		} finally {
			try {
				if (curSor != null) {
					curSor.close();
				}
			} catch (Exception e) {
			}
		}
		return notices;
	}

	/**
	 * 方法:获取已阅读消息通知列表
	 * 
	 * @return
	 */
	public final HashMap<String, DomainFeed> getReadFcNotices() {
		HashMap<String, DomainFeed> notices = null;
		Cursor curSor = null;
		DomainFeed feed;
		try {
			notices = new HashMap<String, DomainFeed>();
			// Because states is bound as the string "1", only rows whose stored states compares
			// equal to that string are returned.
			curSor = db.rawQuery("select * from fc_noti where states = ? order by optime desc ", new String[] { "1" });
			if (curSor == null) {
				return null;
			}
			if (curSor != null && curSor.moveToFirst()) {
				do {
					feed = new DomainFeed();
					feed = new DomainFeed();
					String id = curSor.getString(curSor.getColumnIndex("dynamic_id"));
					feed.setId(id);
					feed.subType = curSor.getString(curSor.getColumnIndex("subtype"));
					feed.postId = curSor.getString(curSor.getColumnIndex("post_id"));
					feed.operator = curSor.getString(curSor.getColumnIndex("operator"));
					feed.optime = curSor.getString(curSor.getColumnIndex("optime"));
					feed.states = curSor.getString(curSor.getColumnIndex("states"));
					if (!AppUtils.isBlank(id)) {
						// Keyed by post_id, as the pending list. Rows with a blank dynamic_id are
						// only skipped here and are not deleted.
						notices.put(feed.postId, feed);
					}
				} while (curSor.moveToNext());
			}
		} catch (Exception e) {
			Log.e("com.ralreno.cqyd", e.getMessage(), e);
		} finally {
			try {
				if (curSor != null) {
					curSor.close();
				}
			} catch (Exception e) {
			}
		}
		return notices;
	}

	/**
	 * 方法:获取最近一条待阅消息
	 * 
	 * @return
	 */
	public final DomainFeed getLatestPendingFcNotice() {
		DomainFeed feed = null;
		Cursor curSor = null;
		try {
			// With limit 1 the loop body runs at most once. It gives the row with the largest
			// optime under SQLite's ordering of that column, or null when no row has states "0".
			curSor = db.rawQuery("select * from fc_noti where states = ? order by optime desc limit 1", new String[] { "0" });
			if (curSor != null && curSor.moveToFirst()) {
				do {
					feed = new DomainFeed();
					feed.setId(curSor.getString(curSor.getColumnIndex("dynamic_id")));
					feed.subType = curSor.getString(curSor.getColumnIndex("subtype"));
					feed.postId = curSor.getString(curSor.getColumnIndex("post_id"));
					feed.operator = curSor.getString(curSor.getColumnIndex("operator"));
					feed.optime = curSor.getString(curSor.getColumnIndex("optime"));
					feed.states = curSor.getString(curSor.getColumnIndex("states"));
				} while (curSor.moveToNext());
			}
		} catch (Exception e) {
			Log.e("com.ralreno.cqyd", e.getMessage(), e);
		} finally {
			try {
				if (curSor != null) {
					curSor.close();
				}
			} catch (Exception e) {
			}
		}
		return feed;
	}

}
