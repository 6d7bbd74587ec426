/*
 * Keeps backup copies of ContactRecord2 in the personal_contact_backup table of the per-user
 * database. toContentValues maps each field to a column, sending account to extra_2 and
 * onconAccount to onconaccount. insert and insertAll write through that mapping, and insertAll
 * wraps the batch in one transaction. findByUuid and findByExtra map the same columns back onto
 * the fields, and deleteByContactId removes rows by contact_id. close does nothing, so the handle
 * from DatabaseManager stays open.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public final class PersonalContactBackupDao {
  /** 数据库操作 */
  public SQLiteDatabase database;

  /** 构造方法 */
  public PersonalContactBackupDao(String userName) {

    database = DatabaseManager.getInstance().getDatabase(userName);
  }

  /**
   * 将一条 ContactRecord2 对象转换成 ContentValues 对象
   * @param contact 对象
   * @return ContentValues 对象
   */
  public static ContentValues toContentValues(ContactRecord2 contact) {
    // 将 ContactRecord2 对象里面的字段和值转换成 ContentValues 对象
    ContentValues values = new ContentValues();
    // These column names must match the ones read back in findByUuid and findByExtra. A field
    // added here needs a matching getString in both readers, or it is saved but never loaded.
    values.put("uuid", contact.uuid);
    values.put("contact_id", contact.contactId);
    values.put("name", contact.name);
    values.put("hphone", contact.hphone);
    values.put("ofphone", contact.ofphone);
    values.put("mphone1", contact.mphone1);
    values.put("mphone2", contact.mphone2);
    values.put("mphone3", contact.mphone3);
    values.put("fax", contact.fax);
    values.put("email1", contact.email1);
    values.put("email2", contact.email2);
    values.put("email3", contact.email3);
    values.put("company", contact.company);
    values.put("department", contact.department);
    values.put("title", contact.title);
    values.put("faddress", contact.faddress);
    values.put("waddress", contact.waddress);
    values.put("homepage", contact.homepage);
    values.put("onconaccount", contact.onconAccount);
    values.put("photo", contact.photo);
    // account goes into the generic extra_2 column, which is the column findByExtra searches.
    values.put("extra_2", contact.account);

    return values;
  }

  /**
   * 插入一条 ContactRecord2 对象
   * 到 personal_contact_backup 表
   * @param contact 对象
   */
  public final void insert(ContactRecord2 contact) {
    // 将 ContactRecord2 对象里面的字段和值转换成 ContentValues 对象
    ContentValues values = toContentValues(contact);
    // The row id returned by insert is not checked.
    database.insert("personal_contact_backup", null, values);
  }

  /**
   * 插入多条 ContactRecord2 对象 到  personal_contact_backup 表
   * @param contacts 个人联系人
   */
  public final void insertAll(List<ContactRecord2> contacts) {
    // One transaction commits the whole list together. If any call in the loop throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back every row inserted so far.
    database.beginTransaction();
    try {
      // A null list throws here, inside the try, so it ends in the catch like any other failure.
      for (int i = 0; i < contacts.size(); i++) {
        insert(contacts.get(i));
      }
      database.setTransactionSuccessful();
    } catch (Exception e) {
      // The exception is only printed and not rethrown, so the caller cannot tell whether the
      // batch was saved.
      e.printStackTrace();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * 根据联系人ID删除一条联系人
   * @param contactId 联系人ID
   */
  public final void deleteByContactId(String contactId) {
    String whereClause = "contact_id=?";
    String[] whereArgs = new String[]{contactId};
    // Removes every row with this contact_id; a contactId with no match changes nothing.
    database.delete("personal_contact_backup", whereClause, whereArgs);
    Log.d("com.example.app", "alex-delete data'id " + contactId);
  }

  /**
   * 根据 UUID 查找一条  ContactRecord2 对象
   * @param uuid UUID
   * @return  ContactRecord2 对象
   */
  public final ContactRecord2 findByUuid(String uuid) {
    // 从 personal_contact_backup 表中查找一条 uuid 为
    // 指定值的记录
    String sql = "select * from personal_contact_backup where uuid = ?";
    Cursor cursor = database.rawQuery(sql, new String[] { uuid });

    ContactRecord2 contact = null;
    // Only the first row is mapped, even if several share the uuid; contact stays null when none
    // match.
    if (cursor.moveToFirst()) {
      // 将该记录填充成一个  ContactRecord2 对象
      contact = new ContactRecord2();
      // Columns are found by name, so their order in the table does not matter here.
      contact.uuid = cursor.getString(cursor.getColumnIndex("uuid"));
      contact.contactId = cursor.getString(cursor.getColumnIndex("contact_id"));
      contact.mphone1 = cursor.getString(cursor.getColumnIndex("mphone1"));
      contact.name = cursor.getString(cursor.getColumnIndex("name"));
      contact.company = cursor.getString(cursor.getColumnIndex("company"));
      contact.department = cursor.getString(cursor.getColumnIndex("department"));
      contact.email1 = cursor.getString(cursor.getColumnIndex("email1"));
      contact.email2 = cursor.getString(cursor.getColumnIndex("email2"));
      contact.email3 = cursor.getString(cursor.getColumnIndex("email3"));
      contact.faddress = cursor.getString(cursor.getColumnIndex("faddress"));
      contact.fax = cursor.getString(cursor.getColumnIndex("fax"));
      contact.homepage = cursor.getString(cursor.getColumnIndex("homepage"));
      contact.hphone = cursor.getString(cursor.getColumnIndex("hphone"));
      contact.mphone2 = cursor.getString(cursor.getColumnIndex("mphone2"));
      contact.mphone3 = cursor.getString(cursor.getColumnIndex("mphone3"));
      contact.ofphone = cursor.getString(cursor.getColumnIndex("ofphone"));
      contact.onconAccount = cursor.getString(cursor.getColumnIndex("onconaccount"));
      contact.photo = cursor.getString(cursor.getColumnIndex("photo"));
      contact.title = cursor.getString(cursor.getColumnIndex("title"));
      contact.waddress = cursor.getString(cursor.getColumnIndex("waddress"));
      // extra_2 is read back into account, mirroring toContentValues.
      contact.account = cursor.getString(cursor.getColumnIndex("extra_2"));
    }

    if (cursor != null) {
      cursor.close();
    }

    return contact;
  }

  /**
   * 根据 extra_2 字段查找个人联系人信息
   * @param extra 对象
   * @return 对应的个人联系人信息
   */
  public final ArrayList<ContactRecord2> findByExtra(String extra) {
    String sql = "select * from personal_contact_backup where extra_2 = ?";
    Cursor cursor = database.rawQuery(sql, new String[] { extra });

    // The list is returned empty, not null, when no row has the given extra_2.
    ArrayList<ContactRecord2> contacts = new ArrayList<ContactRecord2>();
    ContactRecord2 contact;

    if (cursor.moveToFirst()) {
      do {
        // A new ContactRecord2 is made for each row, so the list entries are independent objects.
        contact = new ContactRecord2();
        contact.uuid = cursor.getString(cursor.getColumnIndex("uuid"));
        contact.contactId = cursor.getString(cursor.getColumnIndex("contact_id"));
        contact.mphone1 = cursor.getString(cursor.getColumnIndex("mphone1"));
        contact.name = cursor.getString(cursor.getColumnIndex("name"));
        contact.company = cursor.getString(cursor.getColumnIndex("company"));
        contact.department = cursor.getString(cursor.getColumnIndex("department"));
        contact.email1 = cursor.getString(cursor.getColumnIndex("email1"));
        contact.email2 = cursor.getString(cursor.getColumnIndex("email2"));
        contact.email3 = cursor.getString(cursor.getColumnIndex("email3"));
        contact.faddress = cursor.getString(cursor.getColumnIndex("faddress"));
        contact.fax = cursor.getString(cursor.getColumnIndex("fax"));
        contact.homepage = cursor.getString(cursor.getColumnIndex("homepage"));
        contact.hphone = cursor.getString(cursor.getColumnIndex("hphone"));
        contact.mphone2 = cursor.getString(cursor.getColumnIndex("mphone2"));
        contact.mphone3 = cursor.getString(cursor.getColumnIndex("mphone3"));
        contact.ofphone = cursor.getString(cursor.getColumnIndex("ofphone"));
        contact.onconAccount = cursor.getString(cursor.getColumnIndex("onconaccount"));
        contact.photo = cursor.getString(cursor.getColumnIndex("photo"));
        contact.title = cursor.getString(cursor.getColumnIndex("title"));
        contact.waddress = cursor.getString(cursor.getColumnIndex("waddress"));
        contact.account = cursor.getString(cursor.getColumnIndex("extra_2"));
        contacts.add(contact);
      } while (cursor.moveToNext());
    }

    if (cursor != null) {
      cursor.close();
    }

    return contacts;
  }

  /** 空操作，不关闭数据库 */
  public final synchronized void close() {
  }
}
