/*
 * Saves collected chat messages as rows of the mycoll table in the account's SQLCipher database
 * and reads or deletes them. The constructor gets the account's database from DatabaseManager.
 * Every method is synchronized on the DAO instance. insertMessage maps SIXmppMessage fields to
 * columns, leaving null ones unset. getAllMessages returns every column as a string, newest
 * collection first. Failures are logged and not thrown.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public final class MyCollectionDao {
    /**
     * Database handle for the account passed to the constructor, obtained once.
     */
    private SQLiteDatabase db;

    public MyCollectionDao(String account) {
        MyApplication.getInstance().getApplicationContext();
        this.db = DatabaseManager.getInstance().getDatabase(account);
    }

    public final synchronized void insertMessage(String groupId, boolean fromFlag, SIXmppMessage message) {
        try {
            ContentValues values = new ContentValues();
            if (message.id != null) {
                // onconid is the value deleteMessage matches, so a message saved without an id
                // cannot be deleted on its own.
                values.put("onconid", message.id);
            }
            values.put("msg_from", Boolean.valueOf(fromFlag));
            // fromFlag marks a group message; the group name is added only when SessionManager knows
            // the group.
            if (fromFlag) {
                // A group that SessionManager does not know leaves groupname unset; the row is
                // still inserted.
                GroupChatInfo groupInfo = SessionManager.getInstance().getGroup(groupId);
                if (groupInfo != null) {
                    values.put("groupname", groupInfo.getDisplayName());
                }
            }
            // The content type is stored as its enum ordinal, so reordering the ContentType
            // constants changes how existing rows are read.
            if (new StringBuilder(String.valueOf(message.contentType.ordinal())).toString() != null) {
                values.put("msg_type", Integer.valueOf(message.contentType.ordinal()));
            }
            if (message.from != null) {
                values.put("who", message.from);
            }
            // Stored as the string produced by formatDateTime, not raw milliseconds, so this
            // column does not sort by time.
            if (new StringBuilder(String.valueOf(message.time)).toString() != null) {
                values.put("receivetime", ImMessageUtils.formatDateTime(message.time));
            }
            // The nickname is saved as the title only when the message has text content.
            if (message.textContent != null) {
                values.put("msg_texttitle", message.nickname);
            }
            if (message.textContent != null) {
                values.put("msg_textdetail", message.textContent);
            }
            if (message.thumbnailPath != null) {
                values.put("msg_imagethumbnail", message.thumbnailPath);
            }
            if (message.imagePath != null) {
                values.put("msg_image_path", message.imagePath);
            }
            if (message.imageFileId != null) {
                values.put("msg_image_file", message.imageFileId);
            }
            if (SIXmppMessage.ContentType.TYPE_LOC == message.contentType
                    && message.textContent != null) {
                // The parsed array is read as [0] info, [1] longitude, [2] latitude. A result
                // shorter than three elements throws, and the catch skips the whole insert.
                String[] locdetail = ExtendMsgParser.parseLocation(message.textContent);
                values.put("msg_loc_long", locdetail[1]);
                values.put("msg_loc_lan", locdetail[2]);
                values.put("msg_locinfo", locdetail[0]);
            }
            // The voice duration is measured from the audio file at insert time, so the file must
            // exist by then.
            if (message.audioPath != null) {
                values.put("msg_voicedetail_path", message.audioPath);
                values.put("msg_voicetime", Integer.valueOf(ImMessageUtils
                        .getAudioDuration(message.audioPath)));
            }
            if (message.audioFileId != null) {
                values.put("msg_voicedetail_file", message.audioFileId);
            }
            // Collection time in epoch milliseconds; getAllMessages sorts on it.
            values.put("msg_colltime", Long.valueOf(System.currentTimeMillis()));
            this.db.insert("mycoll", null, values);
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        }
    }

    /**
     * Returns an empty list when the table has no rows and null on any error, so callers must
     * handle both.
     */
    public final synchronized ArrayList<CollectionItem> getAllMessages() {
        ArrayList collections;
        try {
            collections = new ArrayList();
            int col;
            // Newest collected first, ordered by msg_colltime.
            String sql = "SELECT * FROM mycoll order by msg_colltime DESC";
            Cursor c = this.db.rawQuery(sql, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        CollectionItem item = new CollectionItem();
                        col = c.getColumnIndex("onconid");
                        item.id = c.getString(col);
                        col = c.getColumnIndex("msg_from");
                        item.fromFlag = c.getString(col);
                        col = c.getColumnIndex("msg_type");
                        item.msgType = c.getString(col);
                        col = c.getColumnIndex("who");
                        item.who = c.getString(col);
                        col = c.getColumnIndex("groupname");
                        item.groupName = c.getString(col);
                        col = c.getColumnIndex("receivetime");
                        item.receiveTime = c.getString(col);
                        col = c.getColumnIndex("msg_texttitle");
                        item.title = c.getString(col);
                        col = c.getColumnIndex("msg_textdetail");
                        item.textDetail = c.getString(col);
                        col = c.getColumnIndex("msg_imagethumbnail");
                        item.thumbnailPath = c.getString(col);
                        col = c.getColumnIndex("msg_image_path");
                        item.imagePath = c.getString(col);
                        col = c.getColumnIndex("msg_image_file");
                        item.imageFileId = c.getString(col);
                        col = c.getColumnIndex("msg_loc_long");
                        item.longitude = c.getString(col);
                        col = c.getColumnIndex("msg_loc_lan");
                        item.latitude = c.getString(col);
                        col = c.getColumnIndex("msg_locinfo");
                        item.locInfo = c.getString(col);
                        col = c.getColumnIndex("msg_voicedetail_path");
                        item.voicePath = c.getString(col);
                        col = c.getColumnIndex("msg_voicedetail_file");
                        item.voiceFileId = c.getString(col);
                        col = c.getColumnIndex("msg_voicetime");
                        item.voiceTime = c.getString(col);
                        col = c.getColumnIndex("msg_colltime");
                        item.collectTime = c.getString(col);
                        collections.add(item);
                    } while (c.moveToNext());
                }
                c.close();
            }
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
            collections = null;
        }
        return collections;
    }

    public final synchronized void deleteMessage(String id) {
        try {
            String sql = "DELETE FROM mycoll WHERE onconid=?";
            // The id is bound as a parameter. Every row with that onconid is removed, duplicates
            // included.
            this.db.execSQL(sql, new Object[] { id });
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        }
    }

    /**
     * Empties the whole mycoll table of this account's database.
     */
    public final synchronized void deleteAllMessages() {
        try {
            String sql = "DELETE FROM mycoll";
            this.db.execSQL(sql);
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        }
    }
}
