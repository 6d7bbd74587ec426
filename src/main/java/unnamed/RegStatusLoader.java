package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;

/**
 * 注册状态服务加载线程类
 *
 */
final class RegStatusLoader extends Thread {
	private RegisterStatusRegistry host;
	private final List onconIds;
	private final List rosterRows;
	
	RegStatusLoader(RegisterStatusRegistry acontrol,
			List aonconids, List arosterrows) {
		host = acontrol;
		onconIds = aonconids;
		rosterRows = arosterrows;
	}
	
	/**
	 * Three stages: every id starts as UNKNOWN in rosterRows, local imroster rows overwrite that,
	 * then ids still UNKNOWN or UNREGISTERED are asked of the server and written back. rosterRows
	 * is filled in place and handed to the callback.
	 */
	public final void run() {
		try {
			// Builds the quoted, comma-separated IN list; ids a and b'c give 'a','b''c'.
			String s = "";
			for (int i = 0; i < onconIds.size(); i++) {
				if (i > 0)
					s = (new StringBuilder()).append(s).append(",")
							.toString();
				// 转义单引号，避免拼接SQL时被注入
				s = (new StringBuilder()).append(s).append("'").append(
						String.valueOf((String) onconIds.get(i)).replace("'", "''")).append("'").toString();
				rosterRows.add(new String[] {
						(String) onconIds.get(i),
						RegisterStatusRegistry.UNKNOWN
						});
			}


			SQLiteDatabase sqlitedatabase = DatabaseManager.getInstance().getDatabase(host.userId);
			Cursor cursor = sqlitedatabase.rawQuery(
									(new StringBuilder()).append("select * from imroster where onconid in (").append(s).append(")").toString(),
									null);
			if (cursor != null && cursor.moveToFirst())
				do {
					// Only the first roster row with a matching id takes the stored isreg, so
					// later duplicates of an id keep UNKNOWN.
					Iterator iterator2 = rosterRows.iterator();
					do {
						if (!iterator2.hasNext())
							break;
						String astring[] = (String[]) iterator2.next();
						if (!astring[0].equals(cursor.getString(cursor.getColumnIndex("onconid"))))
							continue;
						astring[1] = cursor.getString(cursor.getColumnIndex("isreg"));
						break;
					} while (true);
				} while (cursor.moveToNext());
			if (cursor != null)
				cursor.close();
			// arraylist holds the ids to ask the server; arraylist1 pairs each with UNREGISTERED,
			// which stays unless the server lists that id.
			ArrayList arraylist = new ArrayList();
			ArrayList arraylist1 = new ArrayList();
			for (Iterator iterator1 = rosterRows.iterator(); iterator1.hasNext();) {
				String astring2[] = (String[]) iterator1.next();
				if (!RegisterStatusRegistry.UNKNOWN.equals(astring2[1])
						&& !RegisterStatusRegistry.UNREGISTERED
						.equals(astring2[1]))
					continue;
				arraylist.add(astring2[0]);
				arraylist1.add(new String[] {
						astring2[0], RegisterStatusRegistry.UNREGISTERED });
			}

			if (arraylist.size() > 0) {
				try {
					ImApiClient apiclient = new ImApiClient(host.context);
					// Each "userlist" entry is an id the server reports as registered.
					JSONArray jsonarray = apiclient.queryImRegStatus(arraylist).getJSONArray("userlist");
					if (jsonarray.length() > 0) {
						for (int l = 0; l < jsonarray.length(); l++) {
							Iterator rowIterator = arraylist1.iterator();
							do {
								if (!rowIterator.hasNext())
									break;
								String row[] = (String[]) rowIterator.next();
								if (!row[0].equals((String) jsonarray.get(l)))
									continue;
								row[1] = RegisterStatusRegistry.REGISTERED;
								break;
							} while (true);
						}
					}
					// Update the imroster row, insert one with an empty nickname when no row was
					// updated, then copy the status into rosterRows.
					Iterator iterator3 = arraylist1.iterator();
					do {
						if (!iterator3.hasNext())
							break;
						String astring3[] = (String[]) iterator3.next();
						ContentValues contentvalues = new ContentValues();
						contentvalues.put("isreg", astring3[1]);
						if (sqlitedatabase.update("imroster", contentvalues,"onconid = ?",
										new String[] { astring3[0] }) == 0) {
							ContentValues contentvalues1 = new ContentValues();
							contentvalues1.put("onconid", astring3[0]);
							contentvalues1.put("nickname", "");
							contentvalues1.put("isreg", astring3[1]);
							sqlitedatabase.insert("imroster", null,contentvalues1);
						}
						Iterator iterator4 = rosterRows.iterator();
						do {
							if (!iterator4.hasNext())
								break;
							String as3[] = (String[]) iterator4.next();
							if (!astring3[0].equals(as3[0]))
								continue;
							as3[1] = astring3[1];
							break;
						} while (true);
					} while (true);
					// The callback fires only after a successful server query, not when every id
					// was already resolved locally.
					if (host.callback != null)
						host.callback.onBatchResult(rosterRows);
					return;
				} catch (Exception e) {
					Log.e("com.example.im", e.getMessage(), e);
				}
				return;
			}
			return;
		} catch (Exception e) {
			Log.e("com.example.im", e.getMessage(), e);
		}
	}
}
