package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answers whether an ONCON id is registered, caching results in the imroster table of the user's
 * database. The values are "0" registered, "1" unregistered and "-1" unknown.
 */
public final class RegisterStatusRegistry {
    public static String REGISTERED = "0";
    public static String UNREGISTERED = "1";
    public static String UNKNOWN = "-1";
    Context context;
    RegisterStatusCallback callback;
    String userId;

    public final void setCallback(RegisterStatusCallback cb) {
        this.callback = cb;
    }

    public RegisterStatusRegistry(Context context, String userId) {
        this.context = context;
        this.userId = userId;
    }

    /**
     * 查询某个ONCON号的注册状态
     * @param id ONCON号
     * @return ONCON号注册状态 如果在通讯录里没有该人怎么办
     */
    public final String getRegisterStatus(String id) {
        // Returns the cached value at once. Anything other than "0", including a missing row,
        // starts a background fetch that rewrites the cache and reports through the callback.
        String result = RegisterStatusRegistry.UNKNOWN;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(this.userId);

            String sql = "select * from imroster where onconid = ?";
            Cursor cursor = db.rawQuery(sql, new String[]{id});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // A null isreg is returned as null and also starts the fetch.
                result = cursor.getString(cursor.getColumnIndex("isreg"));
            }
            cursor.close();

            if (!RegisterStatusRegistry.REGISTERED.equalsIgnoreCase(result)) {
                RegisterStatusFetcher thread = new RegisterStatusFetcher(this, id);
                thread.start();
            }
        } catch (Exception e) {

        }

        return result;
    }

    /**
     * 异步
     * @param list ONCON号
     * @return 异步查询，返回空的数组
     */
    public final List<String[]> fetchRegisterStatusAsync(List<String> list) {
        // The list is handed to RegStatusLoader and returned at once, while that thread may still
        // be filling it.
        List<String[]> result = new ArrayList<String[]>();
        RegStatusLoader thread = new RegStatusLoader(this, list, result);
        thread.start();

        return result;
    }

    /**
     * 同步查询
     * @param list ONCON号
     */
    public final List<String[]> queryRegisterStatusBatch(List<String> list) {
        // Returns one {id, status} pair per input id, in input order, each starting at "-1".
        // Errors return the list as built so far.
        List<String[]> result = new ArrayList<String[]>();

        try {
            // One placeholder per id. Example: three ids give "?,?,?".
            String inCondition = "";
            String[] args = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    inCondition += ",";
                }
                inCondition += "?";
                args[i] = String.valueOf(list.get(i));
                result.add(new String[]{list.get(i), RegisterStatusRegistry.UNKNOWN});
            }

            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(this.userId);
            String sql = "select * from imroster where onconid in (" + inCondition + ")";
            Cursor cursor = db.rawQuery(sql, args);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Each row sets isreg on the first record with its id only, so a duplicated
                    // input id gets the value in its first record.
                    for (String[] record : result) {
                        String onconid = cursor.getString(cursor.getColumnIndex("onconid"));
                        if (record[0].equals(onconid)) {
                            record[1] = cursor.getString(cursor.getColumnIndex("isreg"));
                            break;
                        }
                    }
                } while (cursor.moveToNext());
            }

            if (cursor != null) {
                cursor.close();
            }

            // Ids still "-1" after the local read go to the server. They default to "1" and become
            // "0" if listed in the server's userlist.
            ArrayList<String> unknownOnconIds = new ArrayList<String>();
            ArrayList<String[]> upgradeList = new ArrayList<String[]>();
            for (String[] record : result) {
                if (RegisterStatusRegistry.UNKNOWN.equals(record[1])) {
                    unknownOnconIds.add(record[0]);
                    upgradeList.add(new String[]{record[0], RegisterStatusRegistry.UNREGISTERED});
                }
            }

            if (unknownOnconIds.size() > 0) {
                try {
                    ImApiClient clienter = new ImApiClient(context);
                    JSONObject userlistResult = clienter.queryImRegStatus(unknownOnconIds);
                    JSONArray userlist = userlistResult.getJSONArray("userlist");
                    if (userlist.length() > 0) {
                        for (int i = 0; i < userlist.length(); i++) {
                            for (String[] record : upgradeList) {
                                if (record[0].equals((String) userlist.get(i))) {
                                    record[1] = RegisterStatusRegistry.REGISTERED;
                                }
                            }
                        }
                    }

                    db = DatabaseManager.getInstance().getDatabase(this.userId);
                    for (String[] record : upgradeList) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("isreg", record[1]);

                        // Update first and insert only when no row changed, so existing rows keep
                        // their other columns. New rows get an empty nickname.
                        int i = db.update("imroster", contentValues, "onconid = ?", new String[]{record[0]});
                        if (i == 0) {
                            contentValues = new ContentValues();
                            contentValues.put("onconid", record[0]);
                            contentValues.put("nickname", "");
                            contentValues.put("isreg", record[1]);
                            db.insert("imroster", null, contentValues);
                        }

                        // Copies the resolved status into every matching record of result,
                        // including duplicates.
                        for (String[] record2 : result) {
                            if (record[0].equals(record2[0])) {
                                record2[1] = record[1];
                            }
                        }
                    }
                } catch (Exception e) {
                    // A server or write failure leaves the unresolved records at "-1", or only
                    // partly updated.
                    Log.e("com.ralreno.cqyd", e.getMessage(), e);
                }
            }
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        }
        return result;
    }

    /**
     * 查询某个ONCON号的注册状态(取本地数据库，如果没有去服务器查，记录到本地)
     * @param id ONCON号
     * @return ONCON注册状态
     */
    public final String queryRegisterStatus(String id) {
        // Synchronous variant. A cached "0" is returned directly; anything else asks the server,
        // stores the answer and returns "0" or "1".
        String result = RegisterStatusRegistry.UNKNOWN;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(this.userId);

            String sql = "select * from imroster where onconid = ?";
            Cursor cursor = db.rawQuery(sql, new String[]{id});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getString(cursor.getColumnIndex("isreg"));
            }
            cursor.close();

            if (!RegisterStatusRegistry.REGISTERED.equalsIgnoreCase(result)) {
                try {
                    ArrayList<String> list = new ArrayList<String>();
                    list.add(id);

                    ImApiClient clienter = new ImApiClient(this.context);
                    JSONObject userlistResult = clienter.queryImRegStatus(list);
                    JSONArray userlist = userlistResult.getJSONArray("userlist");
                    String status = RegisterStatusRegistry.UNKNOWN;
                    // Any non-empty userlist counts as registered; its entries are not checked
                    // against id.
                    if (userlist.length() > 0) {
                        status = RegisterStatusRegistry.REGISTERED;

                        ContentValues contentValues = new ContentValues();
                        contentValues.put("isreg", status);

                        int i = db.update("imroster", contentValues, "onconid = ?", new String[]{id});
                        if (i == 0) {
                            contentValues = new ContentValues();
                            contentValues.put("onconid", id);
                            contentValues.put("nickname", "");
                            contentValues.put("isreg", status);
                            db.insert("imroster", null, contentValues);
                        }
                    } else {
                        status = RegisterStatusRegistry.UNREGISTERED;

                        ContentValues contentValues = new ContentValues();
                        contentValues.put("isreg", status);

                        int i = db.update("imroster", contentValues, "onconid = ?", new String[]{id});
                        if (i == 0) {
                            contentValues = new ContentValues();
                            contentValues.put("onconid", id);
                            contentValues.put("nickname", "");
                            contentValues.put("isreg", status);
                            db.insert("imroster", null, contentValues);
                        }
                    }
                    // On a server or write error this is skipped and the cached value is returned.
                    return status;
                } catch (Exception e) {
                    Log.e("com.ralreno.cqyd", e.getMessage(), e);
                }
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 取本地数据库，没有不查询服务器
     * @param id ONCON号
     * @return ONCON注册状态
     */
    public final String getLocalRegisterStatus(String id) {
        // Never contacts the server. Returns "-1" when there is no row or on error.
        String result = RegisterStatusRegistry.UNKNOWN;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(this.userId);
            String sql = "select * from imroster where onconid = ?";
            Cursor cursor = db.rawQuery(sql, new String[]{id});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getString(cursor.getColumnIndex("isreg"));
                cursor.close();
            } else {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public interface RegisterStatusCallback {
        /**
         * 批量查询的回调
         */
        void onBatchResult(List<String[]> result);

        /**
         * 获取取某用户的注册状态
         */
        void onStatusChanged(String isreg);
    }
}
