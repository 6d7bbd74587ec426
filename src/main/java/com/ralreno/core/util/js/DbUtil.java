package com.ralreno.core.util.js;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pages' database: one SQLite file per app id. The page's statement runs with its
 * "parameter" list bound as arguments. execSQL answers status "1", query adds the rows as
 * objects of column names; a failing statement answers status "0" with the error under "msg".
 */
public class DbUtil {
	private static DbUtil instance;

	public static synchronized DbUtil getInstance() {
		if (instance == null) {
			instance = new DbUtil();
		}
		return instance;
	}

	private SQLiteDatabase open(Context context, String appId) {
		return context.openOrCreateDatabase("js_" + appId + ".db", Context.MODE_PRIVATE, null);
	}

	public synchronized String execSQL(Context context, String appId, String sql, List<String> params) {
		SQLiteDatabase db = null;
		try {
			db = open(context, appId);
			db.execSQL(sql, params.toArray());
			return SessionUtil.answer(null, null);
		} catch (RuntimeException e) {
			return failure(e);
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	public synchronized String query(Context context, String appId, String sql, List<String> params) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = open(context, appId);
			cursor = db.rawQuery(sql, params.toArray(new String[params.size()]));
			JSONArray rows = new JSONArray();
			while (cursor.moveToNext()) {
				JSONObject row = new JSONObject();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					row.put(cursor.getColumnName(i), cursor.isNull(i) ? "" : cursor.getString(i));
				}
				rows.put(row);
			}
			return SessionUtil.answer("rows", rows);
		} catch (RuntimeException e) {
			return failure(e);
		} catch (JSONException e) {
			return failure(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
	}

	private static String failure(Exception e) {
		JSONObject result = new JSONObject();
		try {
			result.put("status", "0");
			result.put("msg", String.valueOf(e.getMessage()));
		} catch (JSONException ex) {
		}
		return result.toString();
	}
}
