/*
 * Works out the registration status for a batch of ids on a background thread and reports it
 * through the host's callback. Every id starts as UNKNOWN in rosterRows, and the local imroster
 * table then fills in any stored isreg value. Ids that are still UNKNOWN or UNREGISTERED are sent
 * to the server: the ones it lists become REGISTERED and the rest become UNREGISTERED. Each
 * queried row is written back to imroster before the callback receives rosterRows, which is the
 * caller's list filled and changed in place.
 */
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
	
	public final void run() {
		try {
			// Builds a quoted, comma-separated IN list; for example, ids a and o'b give
			// 'a','o''b'.
			String idList = "";
			for (int i = 0; i < onconIds.size(); i++) {
				if (i > 0)
					idList = (new StringBuilder()).append(idList).append(",")
							.toString();
				// 转义单引号，避免拼接SQL时被注入
				idList = (new StringBuilder()).append(idList).append("'").append(
						String.valueOf((String) onconIds.get(i)).replace("'", "''")).append("'").toString();
				// Each row is a two-element array of id and status that the later steps change in
				// place.
				rosterRows.add(new String[] {
						(String) onconIds.get(i),
						RegisterStatusRegistry.UNKNOWN
						});
			}


			SQLiteDatabase sqlitedatabase = DatabaseManager.getInstance().getDatabase(host.userId);
			Cursor cursor = sqlitedatabase.rawQuery(
									(new StringBuilder()).append("select * from imroster where onconid in (").append(idList).append(")").toString(),
									null);
			// For each database row, the first roster entry with that id takes the stored isreg
			// value. Any later duplicate of the same id keeps UNKNOWN.
			if (cursor != null && cursor.moveToFirst())
				do {
					Iterator rosterIterator = rosterRows.iterator();
					do {
						if (!rosterIterator.hasNext())
							break;
						String rosterRow[] = (String[]) rosterIterator.next();
						if (!rosterRow[0].equals(cursor.getString(cursor.getColumnIndex("onconid"))))
							continue;
						rosterRow[1] = cursor.getString(cursor.getColumnIndex("isreg"));
						break;
					} while (true);
				} while (cursor.moveToNext());
			if (cursor != null)
				cursor.close();
			// queryIds holds the ids to ask the server; queryRows pairs each with UNREGISTERED,
			// which stays unless the server lists that id.
			ArrayList queryIds = new ArrayList();
			ArrayList queryRows = new ArrayList();
			for (Iterator rosterIterator = rosterRows.iterator(); rosterIterator.hasNext();) {
				String rosterRow[] = (String[]) rosterIterator.next();
				if (!RegisterStatusRegistry.UNKNOWN.equals(rosterRow[1])
						&& !RegisterStatusRegistry.UNREGISTERED
						.equals(rosterRow[1]))
					continue;
				queryIds.add(rosterRow[0]);
				queryRows.add(new String[] {
						rosterRow[0], RegisterStatusRegistry.UNREGISTERED });
			}

			// With nothing to ask the server, the thread ends without calling the callback.
			if (queryIds.size() > 0) {
				try {
					ImApiClient apiclient = new ImApiClient(host.context);
					JSONArray registeredIds = apiclient.queryImRegStatus(queryIds).getJSONArray("userlist");
					// Each id in userlist marks its query row REGISTERED; ids the server leaves
					// out stay UNREGISTERED.
					if (registeredIds.length() > 0) {
						for (int l = 0; l < registeredIds.length(); l++) {
							Iterator queryIterator = queryRows.iterator();
							do {
								if (!queryIterator.hasNext())
									break;
								String queryRow[] = (String[]) queryIterator.next();
								if (!queryRow[0].equals((String) registeredIds.get(l)))
									continue;
								queryRow[1] = RegisterStatusRegistry.REGISTERED;
								break;
							} while (true);
						}
					}
					Iterator queryIterator = queryRows.iterator();
					do {
						if (!queryIterator.hasNext())
							break;
						String queryRow[] = (String[]) queryIterator.next();
						ContentValues contentvalues = new ContentValues();
						contentvalues.put("isreg", queryRow[1]);
						// update returns the number of rows changed. A result of 0 means the id
						// has no imroster row yet, so one is inserted with an empty nickname.
						if (sqlitedatabase.update("imroster", contentvalues,"onconid = ?",
										new String[] { queryRow[0] }) == 0) {
							ContentValues newRow = new ContentValues();
							newRow.put("onconid", queryRow[0]);
							newRow.put("nickname", "");
							newRow.put("isreg", queryRow[1]);
							sqlitedatabase.insert("imroster", null,newRow);
						}
						// Copies the final status back into rosterRows, so the callback sees the
						// server results merged with the database values.
						Iterator rosterIterator = rosterRows.iterator();
						do {
							if (!rosterIterator.hasNext())
								break;
							String rosterRow[] = (String[]) rosterIterator.next();
							if (!queryRow[0].equals(rosterRow[0]))
								continue;
							rosterRow[1] = queryRow[1];
							break;
						} while (true);
					} while (true);
					// The callback runs only when the server call and every write succeed. Any
					// exception is logged and the callback is skipped.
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
