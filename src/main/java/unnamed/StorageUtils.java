/*
 * Reads the cloud backup storage info cached as JSON in app preferences and formats sizes for
 * display. loadStorageInfo parses the current user's entry into the total and unused space and a
 * list of backup entries. formatSize turns a count of K into a K, M or G string.
 */
package unnamed;

import android.util.Log;

import com.ralreno.oncon.application.MyApplication;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StorageUtils {

  public static StorageInfo loadStorageInfo() {

    StorageInfo storage = new StorageInfo();

    // The key is the logged-in mobile number followed by ":storage", so each user has a separate
    // entry. A missing key yields an empty string.
    String storageString = MyApplication.getInstance().appController.preferences
        .getString(UserSession.getInstance().mobile + ":storage", "");
    // Empty data returns a default StorageInfo, never null.
    if (AppUtils2.isEmpty(storageString)) {
      return storage;
    }

    // On any parse error, including a missing "data" array, the error is logged and the partly
    // filled result is still returned, keeping values read before the failure.
    try {
      JSONObject response = new JSONObject(storageString);

      // 云备份空间总大小
      storage.total = response.has("space_total") ? response.getInt("space_total") : 0;
      // 云备份空间使用情况
      storage.unused = response.has("space_unused") ? response.getInt("space_unused") : 0;

      // 导出文件或文件夹列表
      JSONArray backupArray = response.getJSONArray("data");
      // An empty list returns the totals with no items.
      if (backupArray == null || backupArray.length() <= 0) {
        return storage;
      }

      for (int i = 0; i < backupArray.length(); i++) {
        JSONObject backupObj = backupArray.getJSONObject(i);
        BackupEntry backup = new BackupEntry();

        // 导出文件夹名称
        backup.name = backupObj.has("name") ? backupObj.getString("name") : "";
        // 导出文件夹使用空间
        backup.usedSpace = backupObj.has("space_used") ? backupObj.getInt("space_used") : 0;
        // 导出时间
        backup.backupTime = backupObj.has("backup_time") ? backupObj.getString("backup_time") : "";
        if (backupObj.has("order_by")) {
          backupObj.getString("order_by");
        }

        storage.items.add(backup);
      }
    } catch (Exception e) {
      Log.e("com.example.app", e.getMessage(), e);
    }

    return storage;
  }

  public static String formatSize(int value) {
    DecimalFormat decimalFormat = new DecimalFormat("0.#");
    // Integer division picks the unit. For example, 1536 gives gb 0 and mb 1, so it returns 1.5M.
    // 2097152 returns 2G, and 512 returns 512K.
    int gb = value / 1024 / 1024;
    if (gb > 0) {
      return decimalFormat.format(value / 1024.0f / 1024.0f) + "G";
    }

    int mb = value / 1024;
    if (mb > 0) {
      return decimalFormat.format(value / 1024.0f) + "M";
    }

    return value + "K";
  }

}
