/*
 * Reads terminal customization values from terminal_cstm by column name and language, through a
 * single instance held in a static field.
 */
package unnamed;

import android.database.Cursor;
import android.text.TextUtils;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 终端配置数据库操作类
 *
 */
public final class TerminalCstmDao {
	public SQLiteDatabase db;
	private static TerminalCstmDao instance;
	
	private TerminalCstmDao(){}

	private TerminalCstmDao(String dbpath){
		if(db==null){
			db=DatabaseManager.getInstance().getDatabase(dbpath);
		}
	}

	/**
	 * A null or empty dbpath returns null. Otherwise the first non-empty path creates the
	 * instance, and later calls return that same instance whatever path they pass.
	 */
	public static TerminalCstmDao getInstance(String dbpath) {
		TerminalCstmDao terminalCstmDao = null;
		if (!TextUtils.isEmpty(dbpath)) {
			if (instance == null) {
				instance = new TerminalCstmDao(dbpath);
				terminalCstmDao = instance;
			} else {
				terminalCstmDao = instance;
			}
		}
		return terminalCstmDao;
	}


	/**
	 * 获得：终端个性化配置表相应字段的值
	 * @param colName 字段名
	 * @param lang 语言
	 * @return String
	 */
	public String getCstmValue(String colName,String lang){
		Cursor c;
		// colName is placed into the SQL text, so it must be an actual column of terminal_cstm;
		// only lang is bound.
		String sql = "select "+colName+" from terminal_cstm where lang = ?";
		String value = "";
		c = db.rawQuery(sql,new String[]{lang});
		if(c != null){
			if(c.moveToFirst()){
				do {
					// With several rows for a language the last row's value wins; with none, the
					// result stays the empty string.
					value = c.getString(c.getColumnIndex(colName));
				} while (c.moveToNext());
			}
			c.close();
		}
		return value;
	}	
}
