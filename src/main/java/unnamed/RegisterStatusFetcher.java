package unnamed;

import android.content.ContentValues;
import android.util.Log;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取注册状态
 */
final class RegisterStatusFetcher extends Thread {
    /**
     * ONCONID
     */
    private final String userId;
    private RegisterStatusRegistry registry;

    /**
     * 设置属性并调用父类初始化方法
     */
    RegisterStatusFetcher(RegisterStatusRegistry registry, String id) {
        super();
        this.registry = registry;
        userId = id;
    }

    @Override
    public final void run() {
        // Asks the server about one id and stores "0" when userlist is non-empty, "1" otherwise.
        // "-1" is never stored.
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(this.registry.userId);

            ArrayList<String> userIds = new ArrayList<String>();
            userIds.add(this.userId);

            ImApiClient clienter = new ImApiClient(this.registry.context);
            JSONObject userlistResult = clienter.queryImRegStatus(userIds);
            JSONArray userlist = userlistResult.getJSONArray("userlist");

            String registratStatus = RegisterStatusRegistry.UNKNOWN;
            if (userlist.length() > 0) {
                registratStatus = RegisterStatusRegistry.REGISTERED;

                ContentValues contentValues = new ContentValues();
                contentValues.put("isreg", registratStatus);

                // Update first, insert only when no row changed: an existing row keeps its
                // nickname, and a new one gets an empty nickname.
                int i = db.update("imroster", contentValues, "onconid = ?", new String[]{this.userId});
                if (i == 0) {
                    contentValues = new ContentValues();
                    contentValues.put("onconid", this.userId);
                    contentValues.put("nickname", "");
                    contentValues.put("isreg", registratStatus);
                    db.insert("imroster", null, contentValues);
                }
            } else {
                registratStatus = RegisterStatusRegistry.UNREGISTERED;

                ContentValues contentValues = new ContentValues();
                contentValues.put("isreg", registratStatus);

                int i = db.update("imroster", contentValues, "onconid = ?", new String[]{this.userId});
                if (i == 0) {
                    contentValues = new ContentValues();
                    contentValues.put("onconid", this.userId);
                    contentValues.put("nickname", "");
                    contentValues.put("isreg", registratStatus);
                    db.insert("imroster", null, contentValues);
                }
            }

            // The callback runs on this background thread and receives only the status, not the
            // id. On any error it is not called and the error is logged.
            if (this.registry.callback != null) {
                this.registry.callback.onStatusChanged(registratStatus);
            }
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        }
    }
}
