/*
 * Stores and reads app-store catalog data in an encrypted SQLCipher database, across five tables:
 * all_app listing rows keyed by classname, classlevel and sortfields; all_app_detail rows keyed by
 * app_id; app_class categories; app_ad ads; and apps_recommend recommendations. Query methods walk
 * a cursor, copy each row by column name into AppInfo, SixStrings, FourStrings or RecommendItem
 * objects, log any exception and close the cursor in a finally block. Save methods upsert: they
 * count rows matching the key, then insert when there are none and otherwise update the non-key
 * columns. The instance save methods are synchronized on the AppStore object, so their
 * count-then-write steps do not interleave with each other. Delete and clear methods empty a
 * listing or a whole table, and callers can then repopulate it.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralreno.onconference.util.Log;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Final wrapper around one database handle; it holds no state besides db, so it can be re-created
 * per user name.
 */
public final class AppStore{
    /**
     * Set once by the constructor and used by every instance method; the static saveAppDetail
     * takes its own database argument instead.
     */
    public SQLiteDatabase db;

    /**
     * Opens nothing itself; it takes whatever database DatabaseManager returns for userName, so
     * every query here runs against that user's store.
     */
    public AppStore(String userName) {
        DatabaseManager databaseManager = DatabaseManager.getInstance();
        this.db = databaseManager.getDatabase(userName);
    }

    /**
     * Removes every listing row for one (classname, classlevel, sortfields) combination; failures
     * are logged, not thrown. String.valueOf turns a null argument into the text "null", so null
     * matches only rows holding that literal text, not SQL NULL.
     */
    public final void deleteAppsInSort(String classname, String classlevel, String sortfields) {
        try {
            String sql = "delete from all_app where classname=? and classlevel=? and sortfields=?";
            db.execSQL(sql, new Object[]{String.valueOf(classname), String.valueOf(classlevel), String.valueOf(sortfields)});
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        }
    }

    /**
     * Empties app_ad entirely, with no key filter; errors are only logged.
     */
    public final void deleteAppAds() {
        try {
            String sql = "delete from app_ad";
            db.execSQL(sql);
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        }
    }

    /**
     * Returns one page of listing rows for a (classname, classlevel, sortfields) combination, with
     * a zero-based pageIndex: pageIndex 2 with pageSize 20 builds "limit 40,20", i.e. rows 41 to
     * 60. An empty page or an exception yields an empty list, but a null cursor yields null, so
     * callers must handle both.
     */
    public final ArrayList<AppInfo> queryAppsPage (int pageIndex, int pageSize, String classnama, String classlevel, String sortfields) {
        ArrayList<AppInfo> result = new ArrayList<AppInfo>();
        Cursor cursor = null;

        try {
            // The filter values are bound as parameters, while the limit numbers are concatenated
            // in from the two int arguments.
            String sql = "select app_id, app_type, app_name, app_version, "+
                    "app_logo, app_rel_time, app_author, app_remarks,"+
                    "app_desc_url, install_url, load_url, packagename, "+
                    "install_status, app_class1_name, app_class1_priority, app_class1_code, "+
                    "app_class2_name, app_class2_priority, app_class2_code, priority from all_app "+
                    "where classname = ? and classlevel = ? and sortfields = ? " +
                    "limit " + (pageIndex * pageSize) + "," + pageSize;
            cursor = db.rawQuery(sql, new String[] {classnama, classlevel, sortfields});
            // Returns null here, unlike the empty list returned when there are simply no rows.
            if (cursor == null)
                return null;
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    AppInfo app = new AppInfo();
                    // Columns are looked up by name, so the order of the select list does not
                    // matter; every value is read as a String.
                    app.appId = cursor.getString(cursor.getColumnIndex("app_id"));
                    app.type = cursor.getString(cursor.getColumnIndex("app_type"));
                    app.name = cursor.getString(cursor.getColumnIndex("app_name"));
                    app.version = cursor.getString(cursor.getColumnIndex("app_version"));
                    app.iconUrl = cursor.getString(cursor.getColumnIndex("app_logo"));
                    app.relTime = cursor.getString(cursor.getColumnIndex("app_rel_time"));
                    app.author = cursor.getString(cursor.getColumnIndex("app_author"));
                    app.remarks = cursor.getString(cursor.getColumnIndex("app_remarks"));
                    app.descUrl = cursor.getString(cursor.getColumnIndex("app_desc_url"));
                    app.installUrl = cursor.getString(cursor.getColumnIndex("install_url"));
                    app.loadUrl = cursor.getString(cursor.getColumnIndex("load_url"));
                    app.packageName = cursor.getString(cursor.getColumnIndex("packagename"));
                    app.installStatus = cursor.getString(cursor.getColumnIndex("install_status"));
                    app.class1Name = cursor.getString(cursor.getColumnIndex("app_class1_name"));
                    app.class1Priority = cursor.getString(cursor.getColumnIndex("app_class1_priority"));
                    app.class1Code = cursor.getString(cursor.getColumnIndex("app_class1_code"));
                    app.class2Name = cursor.getString(cursor.getColumnIndex("app_class2_name"));
                    app.class2Priority = cursor.getString(cursor.getColumnIndex("app_class2_priority"));
                    app.class2Code = cursor.getString(cursor.getColumnIndex("app_class2_code"));
                    app.priority = cursor.getString(cursor.getColumnIndex("priority"));
                    result.add(app);
                }
                while (cursor.moveToNext());
            }
            // The finally block still runs after this return, so the cursor is closed on success,
            // on failure and on the early null return.
            return result;
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
            return result;
        }
        finally {
            // Close errors are swallowed so they cannot replace the list already being returned.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Reads every category row into SixStrings with this mapping: name goes to first, level to
     * second, code to third, priority to fourth and logourl to fifth. This mirrors saveAppClass.
     * upd_time is not selected, so sixth is never filled here.
     */
    public final ArrayList<SixStrings> queryAppClasses() {
        ArrayList<SixStrings> result = new ArrayList<SixStrings>();
        Cursor cursor = null;

        try {
            String sql = "select code, level, name, priority,logourl from app_class";
            cursor = db.rawQuery(sql, null);
            if (cursor == null)
                return null;
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    SixStrings  fourStrings= new SixStrings();
                    fourStrings.third = cursor.getString(cursor.getColumnIndex("code"));
                    fourStrings.second = cursor.getString(cursor.getColumnIndex("level"));
                    fourStrings.first = cursor.getString(cursor.getColumnIndex("name"));
                    fourStrings.fourth = cursor.getString(cursor.getColumnIndex("priority"));
                    fourStrings.fifth = cursor.getString(cursor.getColumnIndex("logourl"));
                    result.add(fourStrings);
                }
                while (cursor.moveToNext());
            }
            return result;
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
            return result;
        }
        finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Returns upd_time from whichever app_class row the cursor yields first, since there is no
     * ORDER BY. It returns "" when the table is empty or the query fails, and null if that column
     * holds SQL NULL.
     */
    public final String queryAppClassUpdateTime() {
        String result = "";
        Cursor cursor = null;

        try {
            String sql = "select upd_time from app_class";
            cursor = db.rawQuery(sql, null);
            if (cursor == null)
                return result;
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex("upd_time"));
            }
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        }
        finally {
            if (cursor != null)
                cursor.close();
        }

        return result;
    }

    /**
     * Copies all ad rows into FourStrings: appad_id goes to first, url to second, messageurl to
     * third and upd_time to fourth, the same mapping saveAppAd writes. "select *" means each named
     * column must exist, or getColumnIndex fails and the exception path returns the rows read so
     * far.
     */
    public final ArrayList<FourStrings> queryAppAds() {
        ArrayList<FourStrings> result = new ArrayList<FourStrings>();
        Cursor cursor = null;

        try {
            String sql = "select * from app_ad";
            cursor = db.rawQuery(sql, null);
            if (cursor == null)
                return null;
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    FourStrings fourStrings = new FourStrings();
                    fourStrings.first = cursor.getString(cursor.getColumnIndex("appad_id"));
                    fourStrings.second = cursor.getString(cursor.getColumnIndex("url"));
                    fourStrings.third = cursor.getString(cursor.getColumnIndex("messageurl"));
                    fourStrings.fourth = cursor.getString(cursor.getColumnIndex("upd_time"));
                    result.add(fourStrings);
                }
                while (cursor.moveToNext());
            }
            return result;
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
            return result;
        }
        finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Same rule as queryAppClassUpdateTime: the first row's upd_time, or "" when there are no rows
     * or on error.
     */
    public final String queryAppAdUpdateTime() {
        String result = "";
        Cursor cursor = null;

        try {
            String sql = "select upd_time from app_ad";
            cursor = db.rawQuery(sql, null);
            if (cursor == null)
                return result;
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex("upd_time"));
            }
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        }
        finally {
            if (cursor != null)
                cursor.close();
        }

        return result;
    }

    /**
     * Loads every recommendation. The timestamp comes from the udp_time column, the same name
     * saveRecommend writes to.
     */
    public final ArrayList<RecommendItem> queryRecommends() {
        ArrayList<RecommendItem> result = new ArrayList<RecommendItem>();
        Cursor cursor = null;

        try {
            String sql = "select * from apps_recommend";
            cursor = db.rawQuery(sql, null);
            if (cursor == null)
                return null;
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    RecommendItem item = new RecommendItem();
                    item.id = cursor.getString(cursor.getColumnIndex("recommend_id"));
                    item.name = cursor.getString(cursor.getColumnIndex("name"));
                    item.logoUrl = cursor.getString(cursor.getColumnIndex("logourl"));
                    item.remark = cursor.getString(cursor.getColumnIndex("remark"));
					item.webpageUrl = cursor.getString(cursor.getColumnIndex("webpageurl"));
                    item.updTime = cursor.getString(cursor.getColumnIndex("udp_time"));
                    result.add(item);
                }
                while (cursor.moveToNext());
            }
            return result;
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
            return result;
        }
        finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Returns the first recommendation's udp_time, or "" when the table is empty or on error.
     */
    public final String queryRecommendUpdateTime() {
        String result = "";
        Cursor cursor = null;

        try {
            String sql = "select udp_time from apps_recommend";
            cursor = db.rawQuery(sql, null);
            if (cursor == null)
                return result;
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex("udp_time"));
            }
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        }
        finally {
            if (cursor != null)
                cursor.close();
        }

        return result;
    }

    /**
     * Looks up the detail row for appid and returns null when none exists or the query fails. If
     * several rows matched, each pass builds a fresh AppInfo, so only the last row's values are
     * returned.
     */
    public final AppInfo queryAppDetail(String appid) {
        AppInfo result = null;
        Cursor cursor = null;

        try {
            String sql = "select * from all_app_detail where app_id = ?";
            cursor = db.rawQuery(sql, new String[] {appid});
            if (cursor == null)
                return null;
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    result = new AppInfo();
                    result.appId = cursor.getString(cursor.getColumnIndex("app_id"));
                    result.appSize = cursor.getString(cursor.getColumnIndex("app_size"));
                    result.required = cursor.getString(cursor.getColumnIndex("required"));
                    result.copyright = cursor.getString(cursor.getColumnIndex("copyright"));
                    result.appDesc = cursor.getString(cursor.getColumnIndex("app_desc"));
                    result.appLevel = cursor.getString(cursor.getColumnIndex("app_level"));
                    result.recommend = cursor.getString(cursor.getColumnIndex("recommend"));
					result.price = cursor.getString(cursor.getColumnIndex("price"));
					result.priceType = cursor.getString(cursor.getColumnIndex("pricetype"));
					result.duration = cursor.getString(cursor.getColumnIndex("duration"));
                    String imgsID = cursor.getString(cursor.getColumnIndex("screenimgid"));
					String imgsUrl = cursor.getString(cursor.getColumnIndex("screenimgurl"));

                    // screenshot ids and urls are stored as parallel '~'-joined lists
                    String imageIDs[] = imgsID.split("~");
					String imageUrls[] = imgsUrl.split("~");
                    // The length check matters because "".split("~") gives one empty element.
                    // Without it, an app stored with no screenshots would get one empty [id, url]
                    // pair. With it, "a~b" and "u1~u2" become the pairs [a,u1] and [b,u2].
                    if (imageIDs != null && imageIDs.length > 0 && imgsID.length() > 0) {
                        for (int i = 0; i < imageIDs.length; i++) {
                            String []imgs = new String[2];
							imgs[0] = imageIDs[i];
							imgs[1] = imageUrls[i];
                            result.screenImages.add(imgs);
                        }
                    }
                }
                while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        }
        finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                }
            }
        }

        return result;
    }

    /**
     * Upserts one listing row keyed by classname, classlevel, sortfields and app_id.
     * Synchronization keeps two callers from both seeing count 0 and inserting the same key twice.
     * Unlike the query methods, this one has no catch, so any database error reaches the caller.
     */
    public final synchronized void saveApp(String classname, String classlevel, String sortfields, AppInfo app) {
        Cursor cursor = null;
        int count = 0;

        try {
            String sql = "SELECT * FROM all_app WHERE classname=? and "+
                    "classlevel=? and sortfields=? and app_id=?";
            cursor = db.rawQuery(sql, new String[]{String.valueOf(classname), String.valueOf(classlevel),
                    String.valueOf(sortfields), String.valueOf(app.appId)});
            // getCount is used only as present or absent; any count above zero takes the update
            // branch.
            count = cursor.getCount();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // The insert lists 23 columns: the three listing keys plus 20 AppInfo fields. The
        // placeholder count and the Object array must stay in that same order.
        if (count == 0) {
            db.execSQL("insert into all_app "+
                            "(classname, classlevel, sortfields, "+
                            "app_id, app_type, app_name, app_version, "+
                            "app_logo, app_rel_time, app_author, app_remarks, "+
                            "app_desc_url, install_url, load_url, packagename, "+
                            "install_status, app_class1_name, app_class1_priority, "+
                            "app_class1_code, app_class2_name, app_class2_priority, "+
                            "app_class2_code, priority) "+
                            "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
                    , new Object[]{classname, classlevel, sortfields,
                            app.appId, app.type, app.name, app.version,
                            app.iconUrl, app.relTime, app.author, app.remarks,
                            app.descUrl, app.installUrl, app.loadUrl, app.packageName,
                            app.installStatus, app.class1Name, app.class1Priority,
                            app.class1Code, app.class2Name, app.class2Priority,
                            app.class2Code, app.priority});
        } else {
            // Overwrites every non-key column. The four key columns are used only in the WHERE
            // clause, so a row never moves to another listing.
            ContentValues cv = new ContentValues();
            cv.put("app_type", app.type);
            cv.put("app_name", app.name);
            cv.put("app_version", app.version);
            cv.put("app_logo", app.iconUrl);
            cv.put("app_rel_time", app.relTime);
            cv.put("app_author", app.author);
            cv.put("app_remarks", app.remarks);
            cv.put("app_desc_url", app.descUrl);
            cv.put("install_url", app.installUrl);
            cv.put("load_url", app.loadUrl);
            cv.put("packagename", app.packageName);
            cv.put("install_status", app.installStatus);
            cv.put("app_class1_name", app.class1Name);
            cv.put("app_class1_priority", app.class1Priority);
            cv.put("app_class1_code", app.class1Code);
            cv.put("app_class2_name", app.class2Name);
            cv.put("app_class2_priority", app.class2Priority);
            cv.put("app_class2_code", app.class2Code);
            cv.put("priority", app.priority);
            db.update("all_app", cv, "classname=? and classlevel=? and sortfields=? and app_id=?",
                    new String[]{classname, classlevel, sortfields, app.appId});
        }
    }

    /**
     * Matches on app_id alone, so the new install_status is written to that app's row in every
     * listing it appears in, not just one. It runs without a catch, so errors propagate.
     */
    public final synchronized void updateAppStatus(AppInfo app) {
        ContentValues cv = new ContentValues();

        cv.put("install_status", app.installStatus);
        db.update("all_app", cv, "app_id = ?", new String[] {app.appId});
    }

    /**
     * Upserts a category keyed by code, which SixStrings holds in third, the same field
     * queryAppClasses fills from code. sixth supplies upd_time, the value queryAppClassUpdateTime
     * later reads.
     */
    public final synchronized void saveAppClass(SixStrings  appClass) {
        Cursor cursor = null;
        int count = 0;

        try {
            String sql = "SELECT * FROM app_class WHERE code=?";
            cursor = db.rawQuery(sql, new String[]{String.valueOf(appClass.third)});
            count = cursor.getCount();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // First save for this code: all six fields are inserted together.
        if (count == 0) {
            db.execSQL("insert into app_class "+
                            "(code, level, name, priority,logourl,upd_time) values (?,?,?,?,?,?)"
                    , new Object[]{appClass.third, appClass.second, appClass.first, appClass.fourth, appClass.fifth,appClass.sixth});
        } else {
            // Existing code: every column except code itself is overwritten.
            ContentValues cv = new ContentValues();
            cv.put("level", appClass.second);
            cv.put("name", appClass.first);
            cv.put("priority", appClass.fourth);
            cv.put("logourl", appClass.fifth);
            cv.put("upd_time", appClass.sixth);
            db.update("app_class", cv, "code=?",
                    new String[]{appClass.third});
        }
    }

    /**
     * Upserts an ad keyed by appad_id, which FourStrings holds in first. The remaining fields map
     * to url, messageurl and upd_time in the order queryAppAds reads them back.
     */
    public final synchronized void saveAppAd(FourStrings fourStrings) {
        Cursor cursor = null;
        int count = 0;

        try {
            String sql = "SELECT * FROM app_ad WHERE appad_id=?";
            cursor = db.rawQuery(sql, new String[]{String.valueOf(fourStrings.first)});
            count = cursor.getCount();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (count == 0) {
            db.execSQL("insert into app_ad "+
                            "(appad_id, url, messageurl, upd_time) values (?,?,?,?)"
                    , new Object[]{fourStrings.first, fourStrings.second, fourStrings.third, fourStrings.fourth});
        } else {
            ContentValues cv = new ContentValues();
            cv.put("url", fourStrings.second);
            cv.put("messageurl", fourStrings.third);
            cv.put("upd_time", fourStrings.fourth);
            db.update("app_ad", cv, "appad_id=?",
                    new String[]{fourStrings.first});
        }
    }

   /**
    * Deletes all recommendations, so a later series of saveRecommend calls leaves the table
    * holding only the new set; errors are logged, not thrown.
    */
   public final void clearRecommends() {
        try {
            String sql = "delete from apps_recommend";
            db.execSQL(sql);
        }  catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        }
    }

    /**
     * Upserts a recommendation keyed by recommend_id. Like the other save methods, it lets
     * database exceptions propagate.
     */
    public final synchronized void saveRecommend(RecommendItem item) {
        Cursor cursor = null;
        int count = 0;

        try {
            String sql = "SELECT * FROM apps_recommend WHERE recommend_id=?";
            cursor = db.rawQuery(sql, new String[]{String.valueOf(item.id)});
            count = cursor.getCount();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (count == 0) {
            db.execSQL("insert into apps_recommend "+
                            "(recommend_id, name, logourl,remark,webpageurl, udp_time) values (?,?,?,?,?,?)"
                    , new Object[]{item.id, item.name, item.logoUrl, item.remark, item.webpageUrl, item.updTime});
        } else {
            ContentValues cv = new ContentValues();
            cv.put("name", item.name);
            cv.put("logourl", item.logoUrl);
            cv.put("remark", item.remark);
            cv.put("webpageurl", item.webpageUrl);
            cv.put("udp_time", item.updTime);
            db.update("apps_recommend", cv, "recommend_id=?",
                    new String[]{item.id});
        }
    }

	/**
	 * Static and synchronized on the AppStore class, not on an instance, so it does not share a
	 * lock with the instance save methods. It writes to whatever database it is handed, with no
	 * AppStore object needed.
	 */
	static public synchronized void saveAppDetail(SQLiteDatabase db, AppInfo app) {
        Cursor cursor = null;
        int count = 0;

        try {
            String sql = "SELECT * FROM all_app_detail WHERE app_id=?";
            cursor = db.rawQuery(sql, new String[]{String.valueOf(app.appId)});
            count = cursor.getCount();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

		// screenshot ids and urls are stored as parallel '~'-joined lists
		String imgIDs = "";
		String imgUrls = "";
        // Joins the pairs into two parallel strings: [[i1,u1],[i2,u2]] becomes "i1~i2" and
        // "u1~u2". A null or empty list stores "" in both columns, which queryAppDetail reads back
        // as no screenshots.
        if (app.screenImages != null && app.screenImages.size() > 0) {
            for(int i = 0; i < app.screenImages.size(); i++) {
                if (i > 0) {
					imgIDs = imgIDs + "~";
					imgUrls = imgUrls + "~";
				}
                imgIDs = imgIDs + app.screenImages.get(i)[0];
				imgUrls = imgUrls + app.screenImages.get(i)[1];
            }
        }

        // No detail row yet: insert all twelve columns, with the joined screenshot strings in the
        // screenimgid and screenimgurl slots.
        if (count == 0) {
            db.execSQL("insert into all_app_detail "+
                            "(app_id, app_size, required, copyright, "+
                            "app_desc, app_level, recommend, screenimgid, screenimgurl, "+
                            "price, pricetype, duration) " +
                            "values (?,?,?,?,?,?,?,?,?,?,?,?)"
                    , new Object[]{app.appId, app.appSize, app.required, app.copyright,
                            app.appDesc, app.appLevel, app.recommend, imgIDs, imgUrls, 
							app.price, app.priceType, app.duration});
        } else {
            // Detail row exists: overwrite everything but app_id, including replacing the whole
            // screenshot lists rather than merging them.
            ContentValues cv = new ContentValues();
            cv.put("app_size", app.appSize);
            cv.put("required", app.required);
            cv.put("copyright", app.copyright);
            cv.put("app_desc", app.appDesc);
            cv.put("app_level", app.appLevel);
            cv.put("recommend", app.recommend);
            cv.put("screenimgid", imgIDs);
			cv.put("screenimgurl", imgUrls);
			cv.put("price", app.price);
			cv.put("pricetype", app.priceType);
			cv.put("duration", app.duration);
            db.update("all_app_detail", cv, "app_id=?", new String[]{app.appId});
        }
    }

}
