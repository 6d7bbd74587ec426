package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 表情库：表情分类（isclassImage 为 "1"）和各分类的表情，存在帐号库的 gifface 表中。
 * 服务器的表情清单（{"response":[{...}]}，字段同 gifface 的列）取回后写入该表。
 */
public final class BusinessImageLoader {
    /** 网络表情所在的文件服务器 */
    private static final String FILE_SERVER = "http://files.example:8090/";
    private static final HashMap<String, BusinessImageLoader> instances = new HashMap<String, BusinessImageLoader>();

    private final String userId;
    /** 已显示过的网络表情 */
    public final ArrayList<FaceItem> faceList = new ArrayList<FaceItem>();

    private BusinessImageLoader(String userId) {
        this.userId = userId;
    }

    public static synchronized BusinessImageLoader getInstance(String userId) {
        BusinessImageLoader loader = instances.get(userId);
        if (loader == null) {
            loader = new BusinessImageLoader(userId);
            instances.put(userId, loader);
        }
        return loader;
    }

    /** list 中是否已有同一分类下同名的表情 */
    public static boolean containsFace(ArrayList<FaceItem> list, FaceItem item) {
        for (FaceItem face : list) {
            if (face.fileName != null && face.fileName.equals(item.fileName)
                    && (face.categoryId == null ? item.categoryId == null : face.categoryId.equals(item.categoryId))) {
                return true;
            }
        }
        return false;
    }

    public static void addFace(ArrayList<FaceItem> list, FaceItem item) {
        list.add(item);
    }

    /** 表情图片的地址前缀 */
    public static final class Descriptor {
        public final String baseUrl;

        Descriptor(String baseUrl) {
            this.baseUrl = baseUrl;
        }
    }

    public static Descriptor getDescriptor(String userId) {
        return new Descriptor(FILE_SERVER);
    }

    private SQLiteDatabase db() {
        return DatabaseManager.getInstance().getDatabase(userId);
    }

    /** 表情分类；isClassImage 为 "1" 时是分类项 */
    public final ArrayList<FaceItem> getFaceTypes(String isClassImage) {
        return query("isclassImage = ?", new String[] { isClassImage }, FILE_SERVER);
    }

    /** 某分类下的表情（不含分类项本身） */
    public final ArrayList<FaceItem> getFacesByType(String typeId) {
        if (typeId == null) {
            return new ArrayList<FaceItem>();
        }
        return query("class_name = ? and (isclassImage is null or isclassImage <> '1')", new String[] { typeId },
                FILE_SERVER);
    }

    private ArrayList<FaceItem> query(String where, String[] args, String baseUrl) {
        ArrayList<FaceItem> items = new ArrayList<FaceItem>();
        SQLiteDatabase db = db();
        if (db == null) {
            return items;
        }
        Cursor c = null;
        try {
            c = db.rawQuery("select * from gifface where " + where + " order by _id", args);
            while (c.moveToNext()) {
                FaceItem item = new FaceItem();
                item.fileName = c.getString(c.getColumnIndex("image_name"));
                item.kind = c.getString(c.getColumnIndex("isdefault"));
                item.label = c.getString(c.getColumnIndex("image_des"));
                item.categoryId = c.getString(c.getColumnIndex("class_name"));
                item.extension = c.getString(c.getColumnIndex("extension_name"));
                String sub = c.getString(c.getColumnIndex("suburl"));
                item.urlPrefix = baseUrl + (sub == null ? "" : sub);
                items.add(item);
            }
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", "" + e.getMessage(), e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return items;
    }

    /** 服务器清单中的全部分类，写入本地表情库 */
    public static ArrayList<FaceItem> loadFaceItemList(String json, String baseUrl) {
        return store(parse(json, baseUrl, null, true), null);
    }

    /** 服务器清单中某分类的表情，写入本地表情库 */
    public static ArrayList<FaceItem> loadFaceItemList(String json, String baseUrl, String typeId) {
        return store(parse(json, baseUrl, typeId, false), typeId);
    }

    /** 服务器清单中名为 name 的一个表情 */
    public static FaceItem loadFaceItem(String json, String baseUrl, String name) {
        for (FaceItem item : parse(json, baseUrl, null, false)) {
            if (item.fileName != null && item.fileName.equals(name)) {
                return item;
            }
        }
        return null;
    }

    private static ArrayList<FaceItem> parse(String json, String baseUrl, String typeId, boolean classes) {
        ArrayList<FaceItem> items = new ArrayList<FaceItem>();
        try {
            JSONArray array = new JSONObject(json).getJSONArray("response");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jo = array.getJSONObject(i);
                boolean isClass = "1".equals(jo.optString("isclassImage"));
                if (isClass != classes || (typeId != null && !typeId.equals(jo.optString("class_name")))) {
                    continue;
                }
                FaceItem item = new FaceItem();
                item.fileName = jo.optString("image_name");
                item.kind = jo.optString("isdefault", "1");
                item.label = jo.optString("image_des");
                item.categoryId = jo.optString("class_name");
                item.extension = jo.optString("extension_name");
                item.urlPrefix = baseUrl + jo.optString("suburl");
                items.add(item);
            }
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", "face list: " + e.getMessage());
        }
        return items;
    }

    /** 用 items 替换库中同类的行（typeId 为 null 时替换全部分类项） */
    private static ArrayList<FaceItem> store(ArrayList<FaceItem> items, String typeId) {
        SQLiteDatabase db = getInstance(UserSession.getInstance().userId).db();
        if (db == null || items.isEmpty()) {
            return items;
        }
        try {
            if (typeId == null) {
                db.delete("gifface", "isclassImage = ?", new String[] { "1" });
            } else {
                db.delete("gifface", "class_name = ? and (isclassImage is null or isclassImage <> '1')",
                        new String[] { typeId });
            }
            insert(db, items, typeId == null ? "1" : "0");
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", "" + e.getMessage(), e);
        }
        return items;
    }

    private static void insert(SQLiteDatabase db, ArrayList<FaceItem> items, String isClassImage) {
        for (FaceItem item : items) {
            ContentValues values = new ContentValues();
            values.put("image_name", item.fileName);
            values.put("isdefault", item.kind);
            values.put("image_des", item.label);
            values.put("class_name", item.categoryId);
            values.put("isclassImage", isClassImage);
            values.put("extension_name", item.extension);
            values.put("suburl", item.urlPrefix.startsWith(FILE_SERVER)
                    ? item.urlPrefix.substring(FILE_SERVER.length()) : item.urlPrefix);
            db.insert("gifface", null, values);
        }
    }

    /**
     * 把一份表情清单（格式同服务器清单）的全部分类和表情写入 db 的 gifface 表；replace 时先清空该表。
     * text 为 null（如读不到资源文件）时不做任何事。
     */
    public static void importToDatabase(String text, SQLiteDatabase db, boolean replace) {
        if (text == null) {
            return;
        }
        if (replace) {
            db.delete("gifface", null, null);
        }
        insert(db, parse(text, "", null, true), "1");
        insert(db, parse(text, "", null, false), "0");
    }
}
