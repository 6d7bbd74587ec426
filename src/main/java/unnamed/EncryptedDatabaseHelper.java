/*
 * Opens and maintains the app's SQLCipher-encrypted database at schema version 33. The constructor
 * loads the native libraries. onCreate builds the table set and then replays onUpgrade from
 * version 1, so fresh and upgraded databases both go through the same upgrade steps, including the
 * two indexes that only onUpgrade creates. onUpgrade runs blocks gated on the stored version and
 * then a tail that runs on every upgrade; execSafely lets repeated ALTER or CREATE statements fail
 * quietly. openEncrypted opens with the fixed key and, if that fails on an existing file, first
 * tries a cipher-format migration and then a plaintext-to-encrypted export before opening again.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.ralreno.oncon.application.MyApplication;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public final class EncryptedDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Kept so openEncrypted can resolve the same name to a file, check whether it exists, and
     * rename it during recovery.
     */
    private String databaseName;

    public EncryptedDatabaseHelper(Context context, String name) {
        // SQLiteOpenHelper compares 33 with the file's stored version to decide between onCreate,
        // onUpgrade or neither; onCreate also passes 33 as the target of its replay, and the
        // cursor factory is null.
        super(context, name, null, 33);
        // The native SQLCipher libraries must be loaded before any database call, so this happens
        // here, before openEncrypted can run.
        SQLiteDatabase.loadLibs(context);
        databaseName = name;
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        // These statements use execSQL directly, so a failure propagates out of onCreate, while IF
        // NOT EXISTS keeps each one harmless if the table is already there.
        database.execSQL("CREATE TABLE IF NOT EXISTS attention_person (_id INTEGER primary key autoincrement, account TEXT,attention_account TEXT, nickname TEXT, source TEXT, avatar TEXT,company_info TEXT,personal_tag TEXT,mobile TEXT,email TEXT,zonelist TEXT,img_url TEXT,html5_url TEXT,soft_key TEXT,memoname TEXT,is_focused TEXT,enterid TEXT,groupid TEXT,empid TEXT,extra_1 TEXT,extra_2 TEXT,extra_3 Text)");
        database.execSQL("CREATE TABLE IF NOT EXISTS attention_recommend (_id INTEGER primary key autoincrement, account TEXT,attention_account TEXT, nickname TEXT,source TEXT,is_focused TEXT,focuse TEXT,is_new TEXT,insert_date TEXT,extra_1 TEXT,extra_2 TEXT,extra3 TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS attention_phone (_id INTEGER primary key autoincrement, account TEXT,mobile TEXT,nickname TEXT,attention_status TEXT,charindex TEXT,groupid TEXT,entercode TEXT,empid TEXT,extra1 TEXT,extra2 TEXT,extra3 TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS org (_id INTEGER primary key autoincrement, enter_code TEXT, enter_name TEXT, real_name TEXT, additional TEXT, mem_num INTEGER )");
        database.execSQL("CREATE TABLE IF NOT EXISTS department (_id INTEGER primary key autoincrement, deptid TEXT, deptname TEXT, deptab TEXT, enter_code TEXT, parentid TEXT, deptseq TEXT, mem_num INTEGER)");
        database.execSQL("CREATE TABLE IF NOT EXISTS member (_id INTEGER primary key autoincrement, name TEXT, sex TEXT, position TEXT, mobile TEXT, office TEXT, email TEXT, fax TEXT, empid TEXT, enter_code TEXT, enter_name TEXT, deptid TEXT, deptab TEXT, deptname TEXT, parentid TEXT, deptseq TEXT, enterid TEXT, empseq TEXT, op TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS reg_enterprise (_id INTEGER primary key autoincrement, enter_code TEXT, enter_name TEXT, enter_cert TEXT, enter_cert_filetype TEXT, enter_address TEXT, enter_postcode TEXT, contact_name TEXT, contact_mobile TEXT,contact_email TEXT,contact_fax TEXT,remark TEXT,create_time TEXT,creator TEXT,review_status TEXT,is_primary TEXT,editable TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS reg_dept (_id INTEGER primary key autoincrement, enter_code TEXT,dept_id TEXT, dept_pid TEXT,deptname TEXT, emp_amount TEXT,level TEXT,sort_no INTEGER)");
        database.execSQL("CREATE TABLE IF NOT EXISTS reg_employee (_id INTEGER primary key autoincrement, emp_id TEXT, dept_id TEXT, enter_code TEXT,emp_name TEXT, emp_mobile TEXT,emp_sex TEXT, emp_position TEXT, emp_email TEXT, operator TEXT,level TEXT,sort_no INTEGER)");
        database.execSQL("CREATE TABLE IF NOT EXISTS per_info (_id INTEGER primary key autoincrement, mobile TEXT, tags TEXT, timestamp TEXT,big_head_timestamp TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS recommend (_id INTEGER primary key autoincrement, enter_code TEXT, empid TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS attention (_id INTEGER primary key autoincrement, enter_code TEXT, empid TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS current (_id INTEGER primary key autoincrement, enter_code TEXT, empid TEXT, last_time TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS myapp (_id INTEGER primary key autoincrement, enter_code TEXT, empid TEXT, app_id TEXT, app_type TEXT, app_name TEXT, app_version TEXT, app_logo_url TEXT, app_rel_time TEXT, app_author TEXT, app_remarks TEXT, app_install_url TEXT, app_load_url TEXT, app_packagename TEXT, app_transact_key TEXT, param TEXT, app_class1_name TEXT, app_class1_priority TEXT, app_class1_code TEXT, app_class2_name TEXT, app_class2_priority TEXT, app_class2_code TEXT, priority TEXT, category_code TEXT, category_name TEXT,upd_time TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS imroster (_id INTEGER primary key autoincrement, onconid TEXT, nickname TEXT,isreg TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS gifface (_id INTEGER primary key autoincrement, image_name TEXT, isdefault TEXT, image_des TEXT, class_name TEXT, isclassImage TEXT, extension_name TEXT, suburl TEXT)");
        // The seed import must come after the gifface CREATE above; the `true` flag is passed
        // through to the loader unchanged.
        BusinessImageLoader.importToDatabase(FileUtil.readAssetText("exprfile.txt"), database, true);
        // Same definition as the version-7 upgrade step, so both paths build the contact backup
        // table with identical columns.
        database.execSQL("Create TABLE IF NOT EXISTS personal_contact_backup (_id INTEGER primary key autoincrement, uuid text,contact_id text,name text,photo text,company text,department text,title text,mphone1 text,mphone2 text,mphone3 text,ofphone text,hphone text,fax text,email1 text,email2 text,email3 text,waddress text,faddress text,homepage text,onconaccount text,extra_1 text,extra_2 text,extra_3 text)");
        database.execSQL("CREATE TABLE IF NOT EXISTS all_app (_id INTEGER primary key autoincrement, classname TEXT, classlevel TEXT, sortfields TEXT, app_id TEXT, app_type TEXT, app_name TEXT, app_version TEXT, update_time TEXT, app_logo TEXT, app_rel_time TEXT, app_author TEXT, app_remarks TEXT, app_desc_url TEXT, install_url TEXT, load_url TEXT, packagename TEXT, install_status TEXT, app_class1_name TEXT, app_class1_priority TEXT, app_class1_code TEXT, app_class2_name TEXT, app_class2_priority TEXT, app_class2_code TEXT, priority TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS all_app_detail (_id INTEGER primary key autoincrement, app_id TEXT, app_size TEXT, required TEXT, copyright TEXT, app_desc TEXT, app_level TEXT, recommend TEXT, screenimgid TEXT, screenimgurl TEXT, price TEXT, pricetype TEXT, duration TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS app_class (_id INTEGER primary key autoincrement, id TEXT, name TEXT, level TEXT, code TEXT, priority TEXT, logourl TEXT, upd_time TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS nickname (_id INTEGER primary key autoincrement, mobile TEXT, name TEXT, upd_time TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS transform (_id INTEGER primary key autoincrement, phonenum TEXT, onoroff TEXT)");
        // From here on, some creates go through execSafely, so a failing statement is skipped
        // without notice and creation carries on.
        execSafely(database, "CREATE TABLE IF NOT EXISTS app_noti(_id INTEGER primary key autoincrement, app_id TEXT, content TEXT)");
        execSafely(database, "CREATE TABLE IF NOT EXISTS fc_noti(_id INTEGER primary key autoincrement, dynamic_id TEXT,subtype TEXT,post_id TEXT,post_content TEXT,operator TEXT,optime TEXT,states TEXT)");
        execSafely(database, "CREATE TABLE IF NOT EXISTS public_account (_id INTEGER primary key autoincrement, id TEXT, name TEXT, desc TEXT, menu TEXT, upd_time TEXT, hasorder TEXT, model TEXT, auto_reply_status TEXT, menu_status TEXT)");
        // These static helpers are shared with onUpgrade so each table has one definition; they
        // call execSQL directly, so their errors are not swallowed.
        EncryptedDatabaseHelper.createMycollTable(database);
        EncryptedDatabaseHelper.createCompanyListTable(database);
        EncryptedDatabaseHelper.createAppViewCategoryTable(database);
        EncryptedDatabaseHelper.createAppAdTable(database);
        execSafely(database, "CREATE TABLE IF NOT EXISTS public_account_indicator (_id INTEGER primary key autoincrement, id TEXT, name TEXT, upd_time TEXT)");
        execSafely(database, "CREATE TABLE IF NOT EXISTS all_public_account (_id INTEGER primary key autoincrement, pubaccount_id TEXT, pubaccount_name TEXT, pubaccount_desc TEXT, is_auth TEXT, is_attend TEXT, upd_time TEXT, category_id TEXT)");
        EncryptedDatabaseHelper.createImregFromFriendTable(database);
        EncryptedDatabaseHelper.createTerminalCstmTable(database);
        EncryptedDatabaseHelper.createDeproomRelationTable(database);
        EncryptedDatabaseHelper.createAppsRecommendTable(database);
        database.execSQL("CREATE TABLE IF NOT EXISTS connections (_id INTEGER primary key autoincrement, rmid TEXT, image TEXT, name TEXT, workinfo TEXT, isoncon TEXT, relationship TEXT,friends TEXT)");
        EncryptedDatabaseHelper.createVideoConfTable(database);
        EncryptedDatabaseHelper.createTopContactTable(database);
        // Replays every upgrade step from version 1. Tables made above already exist, so CREATE IF
        // NOT EXISTS does nothing, and ALTER ADD COLUMN on an existing column fails inside
        // execSafely. The member and department indexes are created only by this replay. Example:
        // the version-7 and version-29 steps each drop gifface and re-import the asset, so a fresh
        // database imports it three times and keeps the last copy.
        this.onUpgrade(database, 1, 33);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Each gated block runs when the stored version is below its threshold, and newVersion is
        // never read. Example: upgrading from 12 skips the blocks for 2 through 12 and runs those
        // for 13, 17, 18, 19, 20, 29, 30 and 31, plus the myapp alters and the tail.
        if (oldVersion < 2) {
            // ALTER ADD COLUMN throws if the column already exists, as it does during the replay
            // from onCreate, so these go through execSafely.
            execSafely(database, "ALTER TABLE imroster ADD COLUMN isreg TEXT DEFAULT \'0\'");
            execSafely(database, "ALTER TABLE org ADD COLUMN real_name TEXT");
            execSafely(database, "ALTER TABLE org ADD COLUMN additional TEXT");
        }

        if (oldVersion < 4) {
            execSafely(database, "ALTER TABLE org ADD COLUMN mem_num INTEGER");
            execSafely(database, "ALTER TABLE department ADD COLUMN mem_num INTEGER");
        }

        if (oldVersion < 7) {
            try {
                // This step wraps its CREATE itself and logs failures with the exception message
                // rather than discarding them silently.
                database.execSQL("Create TABLE IF NOT EXISTS personal_contact_backup (_id INTEGER primary key autoincrement, uuid text,contact_id text,name text,photo text,company text,department text,title text,mphone1 text,mphone2 text,mphone3 text,ofphone text,hphone text,fax text,email1 text,email2 text,email3 text,waddress text,faddress text,homepage text,onconaccount text,extra_1 text,extra_2 text,extra_3 text)");
            }
            catch(Exception e) {
                Log.e("com.example.messenger", e.getMessage(), e);
            }

            // Dropping first empties gifface, so the import below starts from a blank table; these
            // two statements and the import are not caught, so a failure aborts onUpgrade.
            database.execSQL("DROP TABLE IF EXISTS gifface");
            database.execSQL("CREATE TABLE IF NOT EXISTS gifface (_id INTEGER primary key autoincrement, image_name TEXT, isdefault TEXT, image_des TEXT, class_name TEXT, isclassImage TEXT, extension_name TEXT, suburl TEXT)");
            BusinessImageLoader.importToDatabase(FileUtil.readAssetText("exprfile.txt"), database, true);
        }

        // These myapp alters sit outside any version check and run on every upgrade; once the
        // columns exist, each one throws and execSafely discards the error.
        execSafely(database, "alter table myapp add column param TEXT");
        execSafely(database, "alter table myapp add column app_class1_name TEXT");
        execSafely(database, "alter table myapp add column app_class1_priority TEXT");
        execSafely(database, "alter table myapp add column app_class1_code TEXT");
        execSafely(database, "alter table myapp add column app_class2_name TEXT");
        execSafely(database, "alter table myapp add column app_class2_priority TEXT");
        execSafely(database, "alter table myapp add column app_class2_code TEXT");
        execSafely(database, "alter table myapp add column priority TEXT");
        if(oldVersion < 9) {
            execSafely(database, "CREATE TABLE IF NOT EXISTS all_app (_id INTEGER primary key autoincrement, classname TEXT, classlevel TEXT, sortfields TEXT, app_id TEXT, app_type TEXT, app_name TEXT, app_version TEXT, update_time TEXT, app_logo TEXT, app_rel_time TEXT, app_author TEXT, app_remarks TEXT, app_desc_url TEXT, install_url TEXT, load_url TEXT, packagename TEXT, install_status TEXT, app_class1_name TEXT, app_class1_priority TEXT, app_class1_code TEXT, app_class2_name TEXT, app_class2_priority TEXT, app_class2_code TEXT, priority TEXT)");
            execSafely(database, "CREATE TABLE IF NOT EXISTS all_app_detail (_id INTEGER primary key autoincrement, app_id TEXT, app_size TEXT, required TEXT, copyright TEXT, app_desc TEXT, app_level TEXT, recommend TEXT, screenimgid TEXT, screenimgurl TEXT, price TEXT, pricetype TEXT, duration TEXT)");
            // This app_class lacks logourl and upd_time; the version-18 block adds logourl and the
            // tail adds upd_time.
            execSafely(database, "CREATE TABLE IF NOT EXISTS app_class (_id INTEGER primary key autoincrement, id TEXT, name TEXT, level TEXT, code TEXT, priority TEXT)");
        }

        if(oldVersion < 10) {
            // Created with only seven columns; the unconditional tail later adds model,
            // auto_reply_status and menu_status through ALTER statements.
            execSafely(database, "CREATE TABLE IF NOT EXISTS public_account (_id INTEGER primary key autoincrement, id TEXT, name TEXT, desc TEXT, menu TEXT, upd_time TEXT, hasorder TEXT)");
        }

        if(oldVersion < 11) {
            execSafely(database, "CREATE TABLE IF NOT EXISTS nickname (_id INTEGER primary key autoincrement, mobile TEXT, name TEXT, upd_time TEXT)");
            // The column here is onandoff, but any database that runs this block also has a stored
            // version below 12, so the next block drops transform and recreates it with onoroff.
            execSafely(database, "CREATE TABLE IF NOT EXISTS transform (_id INTEGER primary key autoincrement, phonenum TEXT, onandoff TEXT)");
        }

        if(oldVersion < 12) {
            try {
                // The helper throws on failure, so this step catches and ignores the error itself.
                EncryptedDatabaseHelper.createMycollTable(database);
            }
            catch(Exception e) {
            }

            try {
                // Dropping loses any existing transform rows; replacing the column name this way
                // requires recreating the table.
                database.execSQL("DROP TABLE IF EXISTS transform");
                database.execSQL("CREATE TABLE IF NOT EXISTS transform (_id INTEGER primary key autoincrement, phonenum TEXT, onoroff TEXT)");
            }
            catch(Exception e) {
            }
        }

        if(oldVersion < 13) {
            try {
                // With DEFAULT 0, rows that already exist read sort_no as 0 after the column is
                // added.
                database.execSQL("alter table reg_dept add column sort_no INTEGER DEFAULT 0");
            }
            catch(Exception e) {
            }

            try {
                database.execSQL("alter table reg_employee add column sort_no INTEGER DEFAULT 0");
            }
            catch(Exception e) {
            }
        }

        if(oldVersion < 17) {
            try {
                EncryptedDatabaseHelper.createCompanyListTable(database);
            }
            catch(Exception e) {
            }
        }

        if(oldVersion < 18) {
            // Unlike the version-12 and version-17 steps, these helper calls are not wrapped, so
            // an exception here propagates out of onUpgrade.
            EncryptedDatabaseHelper.createAppViewCategoryTable(database);
            EncryptedDatabaseHelper.createAppAdTable(database);
            execSafely(database, "alter table myapp add column category_code TEXT");
            execSafely(database, "alter table myapp add column category_name TEXT");
            execSafely(database, "alter table myapp add column upd_time TEXT");
            execSafely(database, "alter table app_class add column logourl TEXT");
        }

        if(oldVersion < 19) {
            execSafely(database, "CREATE TABLE IF NOT EXISTS public_account_indicator (_id INTEGER primary key autoincrement, id TEXT, name TEXT, upd_time TEXT)");
            execSafely(database, "CREATE TABLE IF NOT EXISTS all_public_account (_id INTEGER primary key autoincrement, pubaccount_id TEXT, pubaccount_name TEXT, pubaccount_desc TEXT, is_auth TEXT, is_attend TEXT, upd_time TEXT, category_id TEXT)");
        }

        if(oldVersion < 20) {
            execSafely(database, "CREATE TABLE IF NOT EXISTS attention_person (_id INTEGER primary key autoincrement, account TEXT,attention_account TEXT, nickname TEXT, source TEXT, avatar TEXT,company_info TEXT,personal_tag TEXT,mobile TEXT,email TEXT,zonelist TEXT,img_url TEXT,html5_url TEXT,soft_key TEXT,memoname TEXT,is_focused TEXT,enterid TEXT,groupid TEXT,empid TEXT,extra_1 TEXT,extra_2 TEXT,extra_3 Text)");
            execSafely(database, "CREATE TABLE IF NOT EXISTS attention_recommend (_id INTEGER primary key autoincrement, account TEXT,attention_account TEXT, nickname TEXT,source TEXT,is_focused TEXT,focuse TEXT,is_new TEXT,insert_date TEXT,extra_1 TEXT,extra_2 TEXT,extra3 TEXT)");
        }

        // The whole rebuild is in one try, so a failure in the drop, the create or the asset
        // import is swallowed and the later steps still run.
        if(oldVersion < 29) {
            try {
                database.execSQL("DROP TABLE IF EXISTS gifface");
                database.execSQL("CREATE TABLE IF NOT EXISTS gifface (_id INTEGER primary key autoincrement, image_name TEXT, isdefault TEXT, image_des TEXT, class_name TEXT, isclassImage TEXT, extension_name TEXT, suburl TEXT)");
                BusinessImageLoader.importToDatabase(FileUtil.readAssetText("exprfile.txt"), database, true);
            }
            catch(Exception e) {
            }
        }

        if(oldVersion < 30) {
            execSafely(database, "alter table per_info add column big_head_timestamp TEXT");
        }

        if(oldVersion < 31) {
            // createMycollTable already includes msg_texttitle, so this only changes mycoll tables
            // built without it; on all others it fails quietly.
            execSafely(database, "alter table mycoll add column msg_texttitle TEXT");
        }

        // Everything from here runs on every upgrade. Each statement is either a CREATE IF NOT
        // EXISTS or an ALTER whose duplicate-column error is hidden, so repeating them is
        // harmless.
        EncryptedDatabaseHelper.createImregFromFriendTable(database);
        EncryptedDatabaseHelper.createTerminalCstmTable(database);
        // Gives databases that lack public_account the full definition; for older tables that
        // already exist, the alters below add the three newer columns instead.
        execSafely(database, "CREATE TABLE IF NOT EXISTS public_account (_id INTEGER primary key autoincrement, id TEXT, name TEXT, desc TEXT, menu TEXT, upd_time TEXT, hasorder TEXT, model TEXT, auto_reply_status TEXT, menu_status TEXT)");
        execSafely(database, "CREATE TABLE IF NOT EXISTS app_noti(_id INTEGER primary key autoincrement, app_id TEXT, content TEXT)");
        execSafely(database, "CREATE TABLE IF NOT EXISTS fc_noti(_id INTEGER primary key autoincrement, dynamic_id TEXT,subtype TEXT,post_id TEXT,post_content TEXT,operator TEXT,optime TEXT,states TEXT)");
        // The terminal_cstm helper already defines lang, so this ALTER only succeeds on tables
        // created before that column existed.
        execSafely(database, "alter table terminal_cstm add column lang TEXT");
        execSafely(database, "alter table public_account add column model TEXT");
        execSafely(database, "alter table public_account add column auto_reply_status TEXT");
        execSafely(database, "alter table public_account add column menu_status TEXT");
        execSafely(database, "alter table app_class add column upd_time TEXT");
        EncryptedDatabaseHelper.createDeproomRelationTable(database);
        EncryptedDatabaseHelper.createAppsRecommendTable(database);
        EncryptedDatabaseHelper.createVideoConfTable(database);
        // Indexes on member.empid and department.deptid are created only here, using plain execSQL
        // with IF NOT EXISTS, so after the first run each repeat does nothing.
        database.execSQL("CREATE index IF NOT EXISTS idxT1 on member(empid)");
        database.execSQL("CREATE index IF NOT EXISTS idxT2 on department(deptid)");
        EncryptedDatabaseHelper.createTopContactTable(database);
    }

    /**
     * Runs one statement and discards any exception, such as a duplicate column or a missing
     * table, without logging, so callers cannot tell whether it took effect.
     */
    private static void execSafely(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        }
        catch(Exception e) {
        }
    }

    /**
     * Includes msg_texttitle, which the version-31 step also tries to add to older tables.
     */
    private static void createMycollTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS mycoll (_id INTEGER primary key autoincrement, onconid TEXT, groupname TEXT, msg_from TEXT, msg_type TEXT, who TEXT, receivetime TEXT, msg_texttitle TEXT, msg_textdetail TEXT, msg_imagethumbnail TEXT, msg_image_path TEXT, msg_image_file TEXT, msg_locinfo TEXT, msg_loc_long TEXT, msg_loc_lan TEXT, msg_voicedetail_path TEXT, msg_voicedetail_file TEXT, msg_voicetime TEXT, msg_colltime TEXT)");
    }

    private static void createCompanyListTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS companylist (_id INTEGER primary key autoincrement, enter_code TEXT, enter_name TEXT, enter_enname TEXT, enter_alias TEXT, audit_status TEXT, role TEXT, isprimary TEXT, upd_time TEXT)");
    }

    private static void createAppViewCategoryTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS appviewcategorylist (_id INTEGER primary key autoincrement, code TEXT, name TEXT)");
    }

    /**
     * Used by both onCreate and the version-18 block; errors reach the caller.
     */
    private static void createAppAdTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS app_ad (_id INTEGER primary key autoincrement, appad_id TEXT, url TEXT, messageurl TEXT, upd_time TEXT)");
    }

    private static void createImregFromFriendTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS imreg_fromfriend (_id INTEGER primary key autoincrement, imreg_mobile TEXT, udp_time TEXT)");
    }

    private static void createTerminalCstmTable(SQLiteDatabase database) {
        // Already has lang, which makes the tail's ALTER on terminal_cstm a quiet no-op for tables
        // made here.
        database.execSQL("CREATE TABLE IF NOT EXISTS terminal_cstm (_id INTEGER primary key autoincrement, lang TEXT, appName TEXT, appShortName TEXT, appCom TEXT, username TEXT, nickname TEXT, notify TEXT, setting TEXT, pulldown TEXT, update_time TEXT)");
    }

    private static void createDeproomRelationTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS deproom_relation (_id INTEGER primary key autoincrement, depid TEXT, roomid TEXT, thdroomid TEXT, udp_time TEXT,enter_code TEXT)");
    }

    private static void createAppsRecommendTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS apps_recommend (_id INTEGER primary key autoincrement, recommend_id TEXT, name TEXT, logourl TEXT, remark TEXT, webpageurl TEXT, udp_time TEXT)");
    }

    private static void createVideoConfTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS video_conf (_id INTEGER primary key autoincrement, msgid TEXT, roomid TEXT, image TEXT, title TEXT, content TEXT)");
    }

    private static void createTopContactTable(SQLiteDatabase database) {
        // The last table step in both onCreate and onUpgrade, called without a guard in either.
        database.execSQL("CREATE TABLE IF NOT EXISTS topcontact (_id INTEGER primary key autoincrement, contact_name TEXT, contact_mobile TEXT, contact_desc TEXT, header_img TEXT, call_times TEXT, p2p_times TEXT, email_times TEXT, communication_times TEXT, update_time TEXT, upd_time TEXT)");
    }

    /**
     * Synchronized so two threads cannot run the rename and export recovery on the same file at
     * once. If no file exists, it opens directly and lets the helper create the database through
     * onCreate. For an existing file, a failed open leads to the recovery below, and then the
     * database is opened a final time.
     */
    public final synchronized SQLiteDatabase openEncrypted() {
        SQLiteDatabase writableDatabase;
        SQLiteDatabase plainDatabase = null;
        // This is the file that recovery renames aside and re-creates through ATTACH, so it is
        // resolved from the same name given to the superclass.
        File databasePath = MyApplication.getInstance().getDatabasePath(databaseName);
        if(!databasePath.exists()) {
            writableDatabase = super.getWritableDatabase("database-key-placeholder");
        }
        else {
            try {
                // This first attempt fails when the file cannot be read with this key in the
                // current format, which sends control to the recovery branches.
                writableDatabase = super.getWritableDatabase("database-key-placeholder");
            }
            catch(Exception openError) {
                try {
                    // Reopen with a hook that migrates the file from an older cipher format
                    CipherKeyHook hook = new CipherKeyHook(this);
                    SQLiteDatabase.openOrCreateDatabase(databasePath.getPath(), "database-key-placeholder", null, hook).close();
                }
                catch(Exception migrateError) {
                    // The file may be unencrypted: export it into a new encrypted file at the original path
                    File tempFile = new File(databasePath.getPath() + ".temp");
                    // Moving the file aside frees the original path, so the ATTACH below creates a
                    // new encrypted database there.
                    databasePath.renameTo(tempFile);
                    boolean exported = false;
                    try {
                        // An empty key opens the temporary copy as a plain database so its
                        // contents can be read.
                        plainDatabase = SQLiteDatabase.openDatabase(tempFile.getPath(), "", null, 16);
                        // ATTACH with a key creates the encrypted target at the original path;
                        // sqlcipher_export then copies the main database's schema and data into
                        // it, and DETACH releases it before the handle closes.
                        plainDatabase.execSQL("ATTACH DATABASE \'" + databasePath.getPath() + "\' AS encrypted KEY \'database-key-placeholder\';");
                        plainDatabase.execSQL("SELECT sqlcipher_export(\'encrypted\');");
                        plainDatabase.execSQL("DETACH DATABASE encrypted;");
                        // Set only after all three statements succeed, so any error leaves it
                        // false and the temporary copy is kept.
                        exported = true;
                    }
                    catch(Exception exportError) {
                    }
                    finally {
                        // Closing in finally releases the temporary file's handle on both the
                        // success and failure paths, before any delete.
                        if(plainDatabase != null) {
                            plainDatabase.close();
                        }

                        // A failed export leaves the temp copy in place, so its data is kept.
                        if(exported) {
                            tempFile.delete();
                        }
                    }
                }

                // Reached after either recovery path. Opening through the helper applies its
                // version check, so onCreate or onUpgrade can run on the migrated or exported
                // file; exceptions from this attempt are not caught here.
                writableDatabase = super.getWritableDatabase("database-key-placeholder");
            }
        }

        return writableDatabase;
    }
}
