/*
 * Reads, writes and searches the device address book through the Android contacts provider. One
 * shared instance, made by getInstance, holds the Context that every provider call uses, so
 * getInstance must run before any other method. insertContact creates a raw contact and adds one
 * data row per filled field, each marked by a MIME type and, for phones, emails and addresses, a
 * type code in data2. updateContact reads a raw contact's existing rows to decide, field by field,
 * whether to update a row or insert one. getAllContacts builds a ContactRecord2 per aggregated
 * contact from several per-contact queries. The search methods all start from queryContacts, which
 * filters the phone table by a keyword and caches its cursor in a field, and each turns the rows
 * into a different result type.
 */
package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.PhoneLookup;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Final with a private constructor, so code outside this class gets instances only through
 * getInstance.
 */
public final class ContactManager2 {

    /**
     * Holds the single instance that getInstance hands out; it is public and static, so it lives
     * as long as the class is loaded and can be read or reset from elsewhere.
     */
    public static ContactManager2 instance;

    /**
     * Context whose ContentResolver runs every query, insert and update here. getInstance fills it
     * only while it is null, so the first non-null Context passed in stays in use for all later
     * calls.
     */
    public Context context = null;
    /**
     * Phone-table cursor cached between queryContacts calls. It is reused only when the keyword is
     * null and the cursor is still open. The search methods close it after reading, so the next
     * call finds it closed and queries again.
     */
    private Cursor cursor = null;

    private ContactManager2(Context context) {
        super();
        this.context = context;
    }

    /**
     * Creates the instance on the first call. On later calls the argument is used only when the
     * stored context is null, so passing a different Context later has no effect.
     */
    public static ContactManager2 getInstance(Context context) {
        if (null == instance) {
            instance = new ContactManager2(context);
        } else {
            if (null == instance.context) {
                instance.context = context;
            }
        }
        return instance;
    }

    /**
     * 将给定的字符串转换为大写.如果该字符串含有非字母字符,则返回null
     */
    private static String toUpperIfLetters(String value) {
        // Character.isLetter also accepts non-Latin letters such as Han characters, which
        // toUpperCase leaves unchanged. Examples: "zh" gives "ZH", "zh1" gives null and "" gives
        // "". A null value throws at toCharArray.
        String result = null;
        char[] array = value.toCharArray();
        for (char c : array) {
            if (!Character.isLetter(c)) {
                return result;
            }
        }
        result = value.toUpperCase();

        return result;
    }

    /**
     * 添加一个通讯录条目
     */
    public final long insertContact(ContactRecord2 pc) {
        // One ContentValues object is reused for every row. Each block clears it first so that no
        // column from the previous row leaks into the next insert.
        ContentValues values = new ContentValues();
        // An insert of empty values into RawContacts creates the raw contact itself. The returned
        // URI ends in the new id, which parseId reads and every data row below uses as its
        // RAW_CONTACT_ID.
        Uri rawContactUri = context.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
        long rawContactId = ContentUris.parseId(rawContactUri);// 获取联系人ID

        values.clear();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        // 设置联系人姓名
        values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/name");
        // The name row is inserted unconditionally, even when pc.name is null or blank. data1 of a
        // name row holds the whole display name as one string, and updateContact later rewrites
        // this same column.
        values.put("data1", pc.name);
        context.getContentResolver().insert(android.provider.ContactsContract.Data.CONTENT_URI, values);//保存姓名，通过在values的MIMETYPE内容所在的行内添加的数据

        // 设置手机号码
        if (!AppUtils.isBlank(pc.mphone1)) {
            // Each phone field becomes its own phone_v2 row, with the number in data1 and a type
            // code in data2. updateContact and getAllContacts tell the fields apart only by that
            // code, so the pairing must stay fixed: mphone1 TYPE_MOBILE, mphone2 TYPE_OTHER,
            // hphone TYPE_HOME, ofphone TYPE_WORK and fax TYPE_FAX_WORK.
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/phone_v2");// 手机号码
            values.put("data1", pc.mphone1);// 手机号码数据值
            values.put("data2", Phone.TYPE_MOBILE);// 号码类型--手机号码是Phone.TYPE_MOBILE
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);// 保存手机号码在另一行
        }

        // The TYPE_OTHER row holds the second mobile number.
        if (!AppUtils.isBlank(pc.mphone2)) {
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/phone_v2");// 手机号码
            values.put("data1", pc.mphone2);// 手机号码
            values.put("data2", Phone.TYPE_OTHER);
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);// 保存手机号码在另一行
        }

        if (!AppUtils.isBlank(pc.hphone)) {
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/phone_v2");// 家庭电话
            values.put("data1", pc.hphone);// 家庭电话号码
            values.put("data2", Phone.TYPE_HOME);// 号码类型--家庭电话号码是Phone.TYPE_HOME
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);// 保存家庭电话号码在另一行
        }
        if (!AppUtils.isBlank(pc.ofphone)) {
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/phone_v2");// 办公室
            values.put("data1", pc.ofphone);// 办公室号码
            values.put("data2", Phone.TYPE_WORK);// 号码类型--办公室号码是Phone.TYPE_WORK
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);// 保存办公室号码在另一行
        }
        if (!AppUtils.isBlank(pc.fax)) {
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/phone_v2");// 传真
            values.put("data1", pc.fax);// 传真号码
            values.put("data2", Phone.TYPE_FAX_WORK);// 号码类型--传真号码是Phone.TYPE_FAX_WORK
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);// 保存传真号码在另一行
        }
        // 设置email1
        if (!AppUtils.isBlank(pc.email1)) {
            // The three email fields follow the same pattern: email1 is TYPE_HOME, email2
            // TYPE_WORK and email3 TYPE_OTHER. updateContact and getAllContacts map the types back
            // to fields with the same pairing.
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/email_v2");// 电子邮件。
            values.put("data1", pc.email1);// 电子邮件
            values.put("data2", Email.TYPE_HOME);// 电子邮件类型
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);// 保存电子邮件在另一行
        }

        // 设置email2
        if (!AppUtils.isBlank(pc.email2)) {
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/email_v2");// 电子邮件。
            values.put("data1", pc.email2);// 电子邮件
            values.put("data2", Email.TYPE_WORK);// 电子邮件类型
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);// 保存电子邮件在另一行
        }

        // 设置email3
        if (!AppUtils.isBlank(pc.email3)) {
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/email_v2");// 电子邮件。
            values.put("data1", pc.email3);// 电子邮件
            values.put("data2", Email.TYPE_OTHER);// 电子邮件类型
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);// 保存电子邮件在另一行
        }

        // 设置家庭住址
        if (!AppUtils.isBlank(pc.faddress)) {
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/postal-address_v2");// 通讯地址。
            // The whole address is stored as one string in data1, the formatted-address column,
            // with the type in data2. The update path in updateContact matches and writes DATA4,
            // the street column. getAllContacts builds its text from DATA8, DATA7 and DATA4, the
            // region, city and street columns.
            values.put(ContactsContract.Data.DATA1, pc.faddress);// 通讯地址
            values.put(ContactsContract.Data.DATA2, StructuredPostal.TYPE_HOME);// 通讯地址类型
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);// 保存通讯地址在另一行
        }

        // 设置工作地址
        if (!AppUtils.isBlank(pc.waddress)) {
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/postal-address_v2");// 通讯地址。
            values.put(ContactsContract.Data.DATA1, pc.waddress);// 通讯地址
            values.put(ContactsContract.Data.DATA2, StructuredPostal.TYPE_WORK);// 通讯地址类型
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);// 保存通讯地址在另一行
        }

        // 设置公司和部门
        if (pc.company != null || pc.department != null) {
            // Unlike the other fields, this test checks for null rather than blank. An empty
            // company or department string therefore still creates an organization row, and either
            // column may be stored as null.
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE); // mimeType定义公司信息
            values.put(Organization.COMPANY, pc.company); // 公司名称
            values.put(Organization.TYPE, Organization.TYPE_WORK); // 公司类型
            values.put(Organization.DEPARTMENT, pc.department); // 部门信息
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        }

        //设置公司主页
        if (!AppUtils.isBlank(pc.homepage)) {
            // A website row gets no type code in data2, so updateContact can match it only by raw
            // contact id and MIME type.
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, Website.CONTENT_ITEM_TYPE);
            values.put(Website.URL, pc.homepage);
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        }

        // This is the raw contact id, not the aggregated contact id. It is the key updateContact
        // expects, as a string.
        return rawContactId;
    }

    /***
     * 根据rawContactId,用pc中的信息更新联系人
     */
    public final void updateContact(String rawContactId, ContactRecord2 pc) {
        // For each kind of data the method queries the raw contact's existing rows, remembers
        // which type codes are present, and then, per field, updates the matching row or inserts a
        // new one when the record's value is non-blank. An existing row is updated even when pc
        // holds null or blank, so clearing a field writes null or "" into the row; no row is ever
        // deleted.
        Log.i("steven", "update pc:" + pc);

        ContentValues values = new ContentValues();
        if (pc.name != null) {
            values.clear();
            // Only data1 of the name row is changed. If the raw contact has no name row, nothing
            // is inserted.
            values.put(ContactsContract.Data.DATA1, pc.name);
            context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values,
                    " raw_contact_id=? and mimetype=?", new String[] { rawContactId, StructuredName.CONTENT_ITEM_TYPE });
        }

        String homePhone = null, workPhone = null;
        String mobilePhone = null, otherPhone = null, faxPhone = null;
        // The raw id is concatenated straight into the selection, so it must be a plain numeric
        // string for the filter to parse.
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                Phone.RAW_CONTACT_ID + " = " + rawContactId, null, null);
        // 只有在该联系人已有电话号码时才更新或添加号码
        if (cursor.moveToFirst()) {
            do {
                // 遍历所有的电话号码
                String phoneNumber = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
                // When two rows share a type, the later one overwrites the earlier one in its
                // local. Below, only whether each local is null matters, not the number it holds.
                int phoneType = cursor.getInt(cursor.getColumnIndex(Phone.TYPE));
                if (Phone.TYPE_HOME == phoneType) {
                    // 家庭电话
                    homePhone = phoneNumber;
                } else if (Phone.TYPE_WORK == phoneType) {
                    // 办公室电话
                    workPhone = phoneNumber;
                } else if (Phone.TYPE_MOBILE == phoneType) {
                    // 手机号码
                    mobilePhone = phoneNumber;
                } else if (Phone.TYPE_OTHER == phoneType) {
                    // 备用手机号码
                    otherPhone = phoneNumber;
                } else if (Phone.TYPE_FAX_WORK == phoneType) {
                    faxPhone = phoneNumber;
                }
            } while (cursor.moveToNext());

            // Example: the contact has only a mobile row and pc.hphone is "123". homePhone stays
            // null, so a new TYPE_HOME row is inserted. The mobile row is updated to pc.mphone1,
            // even if that is null.
            if (homePhone != null) {
                values.clear();
                Log.i("steven", "update homephone:" + pc.hphone);
                values.put(Phone.NUMBER, pc.hphone);// 家庭电话
                // The selection matches every row of this raw contact with the home type, so
                // duplicate home rows all receive the same number.
                context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values,
                        Phone.RAW_CONTACT_ID + " =? and mimetype =? and " + Phone.TYPE + " =?", new String[] { rawContactId, Phone.CONTENT_ITEM_TYPE, Phone.TYPE_HOME + "" });// 更新家庭电话号码
            } else if (!AppUtils.isBlank(pc.hphone)) {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/phone_v2");// 家庭电话
                values.put("data1", pc.hphone);// 家庭电话号码
                values.put("data2", Phone.TYPE_HOME);// 号码类型--家庭电话号码是Phone.TYPE_HOME
                context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);// 保存家庭电话号码在另一行
            }

            if (workPhone != null) {
                Log.i("steven", "update upc.getOfphone():" + pc.ofphone);
                values.clear();
                values.put(Phone.NUMBER, pc.ofphone);// 办公室电话
                context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values,
                        Phone.RAW_CONTACT_ID + " =? and mimetype =? and " + Phone.TYPE + " =?", new String[] { rawContactId, Phone.CONTENT_ITEM_TYPE, Phone.TYPE_WORK + "" });// 更新办公室电话
            } else if (!AppUtils.isBlank(pc.ofphone)) {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/phone_v2");// 办公室电话
                values.put("data1", pc.ofphone);// 办公室电话号码
                values.put("data2", Phone.TYPE_WORK);// 号码类型--办公室号码是Phone.TYPE_WORK
                context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);// 保存办公室电话号码在另一行
            }

            if (mobilePhone != null) {
                Log.i("steven", "update upc.getMphone1():" + pc.mphone1);
                values.clear();
                values.put(Phone.NUMBER, pc.mphone1);// 手机号码
                context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values,
                        Phone.RAW_CONTACT_ID + " =? and mimetype =? and " + Phone.TYPE + " =?", new String[] { rawContactId, Phone.CONTENT_ITEM_TYPE, Phone.TYPE_MOBILE + "" });
            } else if (!AppUtils.isBlank(pc.mphone1)) {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/phone_v2");// 手机号码
                values.put("data1", pc.mphone1);// 手机号码
                values.put("data2", Phone.TYPE_MOBILE);// 号码类型--手机号码是Phone.TYPE_MOBILE
                context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);// 保存手机号码在另一行
            }

            if (otherPhone != null) {
                Log.i("steven", "update upc.getMphone2():" + pc.hphone);
                values.clear();
                values.put(Phone.NUMBER, pc.mphone2);// 备用手机号码
                context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values,
                        Phone.RAW_CONTACT_ID + " =? and mimetype =? and " + Phone.TYPE + " =?", new String[] { rawContactId, Phone.CONTENT_ITEM_TYPE, Phone.TYPE_OTHER + "" });
            } else if (!AppUtils.isBlank(pc.mphone2)) {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/phone_v2");// 手机号码
                values.put("data1", pc.mphone2);// 手机号码
                values.put("data2", Phone.TYPE_OTHER);// 号码类型--备用手机号码是Phone.TYPE_OTHER
                context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);// 保存手机号码在另一行
            }

            if (faxPhone != null) {
                Log.i("steven", "update fax:" + pc.fax);
                values.clear();
                values.put(Phone.NUMBER, pc.fax);// 传真
                // The raw column names raw_contact_id, mimetype and data2 are the same columns as
                // Phone.RAW_CONTACT_ID, the MIME type and Phone.TYPE used in the blocks above.
                context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, " raw_contact_id=? and mimetype=? and data2=?", new String[] { rawContactId, Phone.CONTENT_ITEM_TYPE, Phone.TYPE_FAX_WORK + "" });
            } else if (!AppUtils.isBlank(pc.fax)) {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/phone_v2");// 传真
                values.put("data1", pc.fax);// 传真号码
                values.put("data2", Phone.TYPE_FAX_WORK);// 号码类型--传真号码是Phone.TYPE_FAX_WORK
                context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);// 保存传真号码在另一行

            }
        }

        // Closed before the same local variable is reused for the email query.
        if (cursor != null) {
            cursor.close();
        }

        // 获取该联系人的邮箱
        String homeEmail = null, workEmail = null, otherEmail = null;
        // Phone.RAW_CONTACT_ID names the raw_contact_id column shared by all data rows, so this
        // filter also works on email rows. Unlike the phone block, the email decisions below run
        // even when this cursor is empty, so a contact with no emails still gets rows for
        // non-blank pc emails.
        cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID + " = " + rawContactId, null, null);

        if (cursor.moveToFirst()) {
            do {
                // 遍历所有的邮箱
                String emailAdress = cursor.getString(cursor.getColumnIndex(Email.DATA));
                int emailType = cursor.getInt(cursor.getColumnIndex(Email.TYPE));
                if (Email.TYPE_HOME == emailType) {
                    // 家庭邮箱
                    homeEmail = emailAdress;
                } else if (Email.TYPE_WORK == emailType) {
                    // 办公室邮箱
                    workEmail = emailAdress;
                } else if (Email.TYPE_OTHER == emailType) {
                    // 其它邮箱
                    otherEmail = emailAdress;
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        // An existing email row of a type is overwritten with the matching pc field. Otherwise a
        // row is inserted only when that field is non-blank, using the same type pairing as
        // insertContact.
        if (homeEmail != null) {
            values.clear();
            Log.i("steven", "update email1");
            values.put(ContactsContract.Data.DATA1, pc.email1);
            context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, " raw_contact_id=? and mimetype=? and data2=?", new String[] { rawContactId, Email.CONTENT_ITEM_TYPE, Email.TYPE_HOME + "" });
        } else if (!AppUtils.isBlank(pc.email1)) {
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/email_v2");// 电子邮件。
            values.put("data1", pc.email1);// 电子邮件
            values.put("data2", Email.TYPE_HOME);// 电子邮件类型
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);// 保存电子邮件在另一行
        }

        if (workEmail != null) {
            Log.i("steven", "update email2");
            values.clear();
            values.put(ContactsContract.Data.DATA1, pc.email2);
            context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, " raw_contact_id=? and mimetype=? and data2=?", new String[] { rawContactId, Email.CONTENT_ITEM_TYPE, Email.TYPE_WORK + "" });
        } else if (!AppUtils.isBlank(pc.email2)) {
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/email_v2");// 电子邮件。
            values.put("data1", pc.email2);// 电子邮件
            values.put("data2", Email.TYPE_WORK);// 电子邮件类型
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);// 保存电子邮件在另一行
        }

        if (otherEmail != null) {
            values.clear();
            Log.i("steven", "update email3");
            values.put(ContactsContract.Data.DATA1, pc.email3);
            context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, " raw_contact_id=? and mimetype=? and data2=?", new String[] { rawContactId, Email.CONTENT_ITEM_TYPE, Email.TYPE_OTHER + "" });
        } else if (!AppUtils.isBlank(pc.email3)) {
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/email_v2");// 电子邮件。
            values.put("data1", pc.email3);// 电子邮件
            values.put("data2", Email.TYPE_OTHER);// 电子邮件类型
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);// 保存电子邮件在另一行
        }

        // 获取该联系人的住址
        String familyAdd = null;
        String workAdd = null;
        cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, null, StructuredPostal.RAW_CONTACT_ID + " = " + rawContactId, null, null);

        if (cursor.moveToFirst()) {
            do {
                // The existing address is detected through DATA4, the street column. A row whose
                // street is null counts as absent, even if it has a type and a formatted address.
                String adress = cursor.getString(cursor.getColumnIndex(StructuredPostal.DATA4));// 获取通讯地址
                int adressType = cursor.getInt(cursor.getColumnIndex(StructuredPostal.TYPE));// 获取通讯地址类型
                if (StructuredPostal.TYPE_WORK == adressType) {
                    // 办公室地址
                    workAdd = adress;
                } else if (StructuredPostal.TYPE_HOME == adressType) {
                    // 家庭地址
                    familyAdd = adress;
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }
        if (familyAdd != null) {
            Log.i("steven", "update familyAdd");
            values.clear();
            // An update writes the street column DATA4, while the insert branch below writes
            // data1. Text therefore ends up in a different column depending on whether a home-type
            // row already existed.
            values.put(ContactsContract.Data.DATA4, pc.faddress);
            context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, " raw_contact_id=? and mimetype=? and data2=?", new String[] { rawContactId, StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.TYPE_HOME + "" });
        } else if (!AppUtils.isBlank(pc.faddress)) {
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/postal-address_v2");// 通讯地址。
            values.put(ContactsContract.Data.DATA1, pc.faddress);// 通讯地址
            values.put(ContactsContract.Data.DATA2, StructuredPostal.TYPE_HOME);// 通讯地址类型
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);// 保存通讯地址在另一行
        }
        if (workAdd != null) {
            Log.i("steven", "update workAdd");
            values.clear();
            values.put(ContactsContract.Data.DATA4, pc.waddress);
            context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, " raw_contact_id=? and mimetype=? and data2=?", new String[] { rawContactId, StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.TYPE_WORK + "" });
        } else if (!AppUtils.isBlank(pc.waddress)) {
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/postal-address_v2");// 通讯地址。
            values.put(ContactsContract.Data.DATA1, pc.waddress);// 通讯地址
            values.put(ContactsContract.Data.DATA2, StructuredPostal.TYPE_WORK);// 通讯地址类型
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);// 保存通讯地址在另一行

        }

        // 公司和部门
        String company = null;
        String department = null;
        // Only the company and department columns are read, filtered by raw id and the
        // organization MIME type quoted inside the selection.
        cursor = context.getContentResolver().query(Data.CONTENT_URI, new String[] { Organization.COMPANY, Organization.DEPARTMENT }, ContactsContract.Data.RAW_CONTACT_ID + "=" + rawContactId + " AND " +
                ContactsContract.Data.MIMETYPE + "='" + Organization.CONTENT_ITEM_TYPE + "'", null, null);
        if (cursor.moveToFirst()) {
            do {
                // With several organization rows only the last one is kept. A row with both
                // columns null counts as absent, so a new row is inserted when a value is given.
                company = cursor.getString(cursor.getColumnIndex(Organization.COMPANY));// 获取公司名称
                department = cursor.getString(cursor.getColumnIndex(Organization.DEPARTMENT));// 获取部门信息
            } while (cursor.moveToNext());

        }

        if (cursor != null) {
            cursor.close();
        }

        // A row is inserted only when no organization row has a value and pc has a non-blank
        // company or department. Otherwise both columns of every organization row of this raw
        // contact are overwritten. When no row exists and pc is blank, the updates match zero rows
        // and change nothing.
        if (company == null && department == null && !(AppUtils.isBlank(pc.company) && AppUtils.isBlank(pc.department))) {
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE); // mimeType定义公司信息
            values.put(Organization.COMPANY, pc.company); // 公司名称
            values.put(Organization.TYPE, Organization.TYPE_WORK); // 公司类型
            values.put(Organization.DEPARTMENT, pc.department); // 部门信息
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        } else {
            values.clear();
            // DATA1 is the company column of an organization row. Company and department are
            // written by two separate updates, each matching all organization rows of the raw
            // contact.
            values.put(ContactsContract.Data.DATA1, pc.company); // 公司名称
            context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, " raw_contact_id=? and mimetype=?", new String[] { rawContactId, Organization.CONTENT_ITEM_TYPE });

            values.clear();
            values.put(Organization.DEPARTMENT, pc.department); // 部门信息
            context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, " raw_contact_id=? and mimetype=?", new String[] { rawContactId, Organization.CONTENT_ITEM_TYPE });
        }

        // 获取公司主页
        String homepage = null;
        cursor = context.getContentResolver().query(Data.CONTENT_URI, new String[] { Website.URL }, ContactsContract.Data.RAW_CONTACT_ID + " = " + rawContactId +
                " AND " + ContactsContract.Data.MIMETYPE + "='" + Website.CONTENT_ITEM_TYPE + "'",
                null, null);
        if (cursor.moveToFirst()) {
            do {
                homepage = cursor.getString(cursor.getColumnIndex(Website.URL));
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        // A website row with a null URL counts as absent and leads to an insert of a non-empty URL.
        if (homepage != null) {
            Log.i("steven", "update homepage");
            values.clear();
            values.put(ContactsContract.Data.DATA1, pc.homepage); // 主页
            // data1 is the URL column of a website row. Since website rows carry no type, every
            // website row of this raw contact receives pc.homepage.
            context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, " raw_contact_id=? and mimetype=?", new String[] { rawContactId, Website.CONTENT_ITEM_TYPE });
        } else if (!AppUtils.isBlank(pc.homepage)) {
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, Website.CONTENT_ITEM_TYPE); // mimeType定义主页
            values.put(Website.URL, pc.homepage); // 主页
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);

        }

    }

    /**
     * 获得所有联系人
     */
    public final ArrayList<ContactRecord2> getAllContacts() {
        // Builds one ContactRecord2 per aggregated contact. For each one it runs up to six more
        // queries by contact id: raw id lookup, phones, emails, addresses, website and
        // organization. The total number of queries therefore grows with the number of contacts.
        ArrayList<ContactRecord2> contacts = new ArrayList<ContactRecord2>();
        Cursor cursor = context.getContentResolver().query(Contacts.CONTENT_URI, null, null, null, null);

        if (cursor.moveToFirst()) {
            // Column indexes are looked up once, because every row of this cursor has the same
            // shape.
            int contractIDColumn = cursor.getColumnIndex(Contacts._ID);
            int nameColumn = cursor.getColumnIndex(Contacts.DISPLAY_NAME);

            do {
                ContactRecord2 pc = new ContactRecord2();
                String contractID = cursor.getString(contractIDColumn);
                Cursor phones = context.getContentResolver().query(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI, //获取唯一id
                        null, android.provider.ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contractID, null, null);
                // The key joins the device id and the aggregated contact id with "*". A device id
                // D and contact 12 give "D*12".
                pc.uuid = AppUtils2.getDeviceId(context) + "*" + contractID;
                if (phones.moveToFirst()) {
                    do {
                        String rawContactID = phones.getString(phones.getColumnIndex(android.provider.ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID));//获取raw_contact_id当作唯一键值
                        if (rawContactID == null) {
                            rawContactID = "";
                        }

                        // When several phone rows exist, rawContactId ends as the raw id of the
                        // last one. If the contact comes from more than one raw contact, that last
                        // row decides which raw id is kept. A contact with no phone rows keeps the
                        // record's default.
                        pc.rawContactId = rawContactID;
                    } while (phones.moveToNext());
                }

                if (phones != null) {
                    phones.close();
                }

                String contractName = cursor.getString(nameColumn);
                if (contractName == null) {
                    contractName = "";
                }
                
                // Only plain ASCII spaces are removed, so "Li Ming" becomes "LiMing". A name made
                // only of spaces becomes "" and is dropped at the end of the loop.
                if(contractName.contains(" ")) {
                    contractName = contractName.replace(" ", "");//去除空格
                }

                pc.name = contractName;

                // HAS_PHONE_NUMBER gates the second phone query. When it is 0, every phone field
                // keeps the record's default.
                int phoneCount = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                // 获取该联系人电话
                if (phoneCount > 0) {
                    phones = context.getContentResolver().query(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, android.provider.ContactsContract.CommonDataKinds.Phone.CONTACT_ID +
                            " = " + contractID, null, null);// 得到手机号码

                    if (phones.moveToFirst()) {
                        do {
                            // Dashes and spaces are stripped, so "138-0000 1111" is stored as
                            // "13800001111", and a null number becomes "". A later row of the same
                            // type overwrites an earlier one, and types other than the five listed
                            // are ignored.
                            String phoneNumber = phones.getString(phones.getColumnIndex(Phone.NUMBER));
                            if (phoneNumber == null) {
                                phoneNumber = "";
                            } else {
                                if (phoneNumber.contains("-")) {
                                    phoneNumber = phoneNumber.replace("-", "");//去除中划线
                                }
                                
                                if (phoneNumber.contains(" ")) {
                                    phoneNumber = phoneNumber.replace(" ", "");//去除空格
                                }
                            }
                            int phoneType = phones.getInt(phones.getColumnIndex(Phone.TYPE));
                            if (Phone.TYPE_HOME == phoneType) {
                                // 家庭电话
                                pc.hphone = phoneNumber;
                            } else if (Phone.TYPE_MOBILE == phoneType) {
                                // 手机号码
                                pc.mphone1 = phoneNumber;
                            } else if (Phone.TYPE_OTHER == phoneType) {
                                // 备用手机号码
                                pc.mphone2 = phoneNumber;
                            } else if (Phone.TYPE_WORK == phoneType) {
                                // 办公室电话
                                pc.ofphone = phoneNumber;
                            } else if (Phone.TYPE_FAX_WORK == phoneType) {
                                pc.fax = phoneNumber;
                            }
                        } while (phones.moveToNext());
                    }

                    if (phones != null) {
                        phones.close();
                    }
                }

                // 获取该联系人的邮箱
                phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, Email.CONTACT_ID + " = " + contractID, null, null);

                if (phones.moveToFirst()) {
                    do {
                        // 遍历所有的邮箱
                        String emailAdress = phones.getString(phones.getColumnIndex(Email.DATA));
                        int emailType = phones.getInt(phones.getColumnIndex(Email.TYPE));
                        // A null address is stored as "", so an email field is non-null whenever a
                        // row of its type exists.
                        if (emailAdress == null) {
                            //有些联系人没有地址
                            emailAdress = "";
                        }
                        if (Email.TYPE_HOME == emailType) {
                            // 家庭邮箱
                            pc.email1 = emailAdress;
                        } else if (Email.TYPE_WORK == emailType) {
                            // 办公室邮箱
                            pc.email2 = emailAdress;
                        } else if (Email.TYPE_OTHER == emailType) {
                            // 其它邮箱
                            pc.email3 = emailAdress;
                        }
                    } while (phones.moveToNext());
                }

                if (phones != null) {
                    phones.close();
                }

                // 获取该联系人的住址
                phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, null, StructuredPostal.CONTACT_ID + " = " + contractID, null, null);

                if (phones.moveToFirst()) {
                    do {
                        // The parts are joined region, city, street in that order, skipping blank
                        // parts. Region "R", city "C" and street "S" give "RCS", and only a blank
                        // street gives "RC".
                        String street = phones.getString(phones.getColumnIndex(StructuredPostal.DATA8));//获取地区
                        String city = phones.getString(phones.getColumnIndex(StructuredPostal.DATA7));//获取城市
                        String province = phones.getString(phones.getColumnIndex(StructuredPostal.DATA4));//获取街道
                        int adressType = phones.getInt(phones.getColumnIndex(StructuredPostal.TYPE));//获取通讯地址类型
                        String addressInfo = "";
                        if (!AppUtils.isBlank(street)) {
                            addressInfo += street;
                        }
                        
                        if(!AppUtils.isBlank(city)) {
                            addressInfo += city;
                        }
                        
                        if(!AppUtils.isBlank(province)) {
                            addressInfo += province;
                        }
                        
                        String regularAdress = "";
                        if(addressInfo != null) {
                            // The \s* alternative already covers tab, CR and LF, so every
                            // whitespace run is removed: "Main St 5" becomes "MainSt5". Only home
                            // and work addresses are kept, and a later row of the same type wins.
                            regularAdress = Pattern.compile("\\s*|\t|\r|\n").matcher(addressInfo).replaceAll("");
                        }
                        if (StructuredPostal.TYPE_HOME == adressType) {
                            // 家庭地址
                            pc.faddress = regularAdress;
                        } else if (StructuredPostal.TYPE_WORK == adressType) {
                            // 办公地址
                            pc.waddress = regularAdress;
                        } 
                    } while (phones.moveToNext());
                }

                if (phones != null) {
                    phones.close();
                }

                // 获取公司主页
                phones = context.getContentResolver().query(Data.CONTENT_URI, new String[] { Website.URL }, ContactsContract.Data.CONTACT_ID + " = " + contractID +
                        " AND " + ContactsContract.Data.MIMETYPE + "='" + Website.CONTENT_ITEM_TYPE + "'", null, null);
                if (phones.moveToFirst()) {
                    do {
                        // With several website rows the last one wins, and a null URL becomes "".
                        String website = phones.getString(phones.getColumnIndex(Website.URL));
                        if (website == null) {
                            website = "";
                        }
                        pc.homepage = website;
                    } while (phones.moveToNext());
                }

                if (phones != null) {
                    phones.close();
                }

                // 公司和部门
                phones = context.getContentResolver().query(Data.CONTENT_URI, new String[] { Organization.COMPANY, Organization.DEPARTMENT }, ContactsContract.Data.CONTACT_ID + "=" + contractID + " AND " +
                        ContactsContract.Data.MIMETYPE + "='" + Organization.CONTENT_ITEM_TYPE + "'", null, null);
                if (phones.moveToFirst()) {
                    do {
                        // Nulls become "", so company and department are both non-null whenever an
                        // organization row exists. The last organization row wins.
                        String company = phones.getString(phones.getColumnIndex(Organization.COMPANY));
                        if (company == null) {
                            company = "";
                        }
                        String department = phones.getString(phones.getColumnIndex(Organization.DEPARTMENT));
                        if (department == null) {
                            department = "";
                        }
                        pc.company = company;
                        pc.department = department;
                    } while (phones.moveToNext());

                }

                if (phones != null) {
                    phones.close();
                }

                //必须有键值和姓名
                if (!"".equals(pc.name) && !"".equals(pc.uuid)) {
                    contacts.add(pc);
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();

        }

        return contacts;
    }

    /**
     * 按姓名或号码查找联系人
     */
    private Cursor queryContacts(String keyword) {
        // Each LIKE argument wraps the keyword in %, so it matches anywhere in the display name or
        // number. The five arguments line up in order with the five ? placeholders, and the
        // sort_key clause adds a sixth, so any new clause must add its argument in the same
        // position. A % or _ in the keyword acts as a LIKE wildcard.
        ArrayList<String> al = new ArrayList<String>();
        String where = null;

        if (keyword != null) {
            al.add("%" + keyword + "%");
            al.add("%" + keyword + "%");
            where = "display_name like ? or data1 like ?";
            where += " or replace(data1,' ','') like ?";
            al.add("%" + keyword + "%");
            where += " or replace(data1,'\u3000','') like ?";
            al.add("%" + keyword + "%");//ALT+12288   全角下的空格代码
            where += " or replace(data1,'-','') like ?";//去除-后检索
            al.add("%" + keyword + "%");

            // Example: keyword "zh" adds sort_key like "ZH%", a prefix match on the uppercased
            // key. A keyword such as "138" contains non-letters, so toUpperIfLetters returns null
            // and no sort_key clause is added.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
                String keyWord = toUpperIfLetters(keyword);
                if (keyWord != null) {
                    where = "(" + where + " or sort_key" + " like ?)";
                    al.add(keyWord + "%");
                }
            }
        }

        // A null keyword leaves where null and the argument array empty, so the query returns
        // every phone row.
        String[] selectionArgs = new String[al.size()];
        al.toArray(selectionArgs);

        // 没有可用的游标或者有查询条件时才重新查询
        if ((null == cursor) || cursor.isClosed() || (where != null)) {
            Uri contentUri = Phone.CONTENT_URI;
            // Rows come back in ascending order by sort_key or display_name under the device's
            // localized collation, matching the column the projection carries.
            String sortKey = Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1 ? "sort_key" + " COLLATE LOCALIZED ASC" : "display_name" + " COLLATE LOCALIZED ASC";
            String[] sortKeyProjection = new String[] { Phone.RAW_CONTACT_ID, Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, "sort_key" };
            String[] displayNameProjection = new String[] { Phone.RAW_CONTACT_ID, Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, "display_name" };
            // sortKeyProjection is chosen on SDK above 7 and carries sort_key; displayNameProjection
            // carries display_name instead. Callers read that last column by the same SDK test, so
            // both places must change together.
            String[] projection = Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1 ? sortKeyProjection : displayNameProjection;

            // The new cursor replaces the field and is returned. Callers must close it, and
            // closing it is what makes the next call query again.
            cursor = context.getContentResolver().query(contentUri, projection, where, selectionArgs, sortKey);
        }

        return cursor;
    }

    /**
     * 根据联系人姓名或手机号查找联系人
     */
    public LinkedHashMap<String, Object> searchPhoneNumbers(String keyword) {
        // Keys and values are both the cleaned number, so rows with the same number collapse into
        // one entry. Insertion order follows the query's sort. A failure is logged, and whatever
        // was collected so far is returned.
        LinkedHashMap<String, Object> contactsMap = new LinkedHashMap<String, Object>();
        Cursor cursor = null;
        try {
            cursor = queryContacts(keyword);
            if ((cursor != null) && cursor.moveToFirst()) {
                do {
                    String phone = cursor.getString(cursor.getColumnIndexOrThrow(Phone.NUMBER));

                    if (!"".equals(phone)) {
                        contactsMap.put(AppUtils.cleanPhoneNumber(phone), AppUtils.cleanPhoneNumber(phone));
                    }
                } while (cursor.moveToNext());
            }
        }

        catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        } finally {
            if (null != cursor) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Log.e("com.ralreno.cqyd", e.getMessage(), e);
                }
            }
        }
        return contactsMap;
    }

    /**
     * 根据姓名、手机号码查找联系人
     */
    public final ArrayList<ContactAlias> searchContacts(String keyword) {
        ArrayList<ContactAlias> allContacts = new ArrayList<ContactAlias>();
        // Keyed by cleaned number. When two rows share a number, the later ContactAlias replaces
        // the earlier value but keeps the first row's position in the map. For example, rows A
        // then B with the same number give one entry holding B.
        LinkedHashMap<String, Object> contactsMap = new LinkedHashMap<String, Object>();
        Cursor cursor = null;

        try {
            cursor = queryContacts(keyword);

            if ((cursor != null) && cursor.moveToFirst()) {
                do {
                    ContactAlias aCon = new ContactAlias();
                    // Unlike searchContactsWithEmails and searchContactsByName, contactId here
                    // holds the raw contact id, not the aggregated one.
                    String contactId = cursor.getString(cursor.getColumnIndexOrThrow(Phone.RAW_CONTACT_ID));
                    String name = cursor.getString(cursor.getColumnIndexOrThrow(Phone.DISPLAY_NAME));

                    aCon.contactId = contactId;
                    aCon.name = name;

                    String phone = cursor.getString(cursor.getColumnIndexOrThrow(Phone.NUMBER));

                    if (!"".equals(phone)) {
                        aCon.number = AppUtils.cleanPhoneNumber(phone);
                        // The sort-key column is chosen by the same SDK test that picked
                        // queryContacts' projection, so the column name always exists in the
                        // cursor.
                        aCon.sortKey = AppUtils.getFirstLetter(cursor.getString(cursor.getColumnIndex(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1 ? "sort_key" : "display_name")));
                        contactsMap.put(AppUtils.cleanPhoneNumber(phone), aCon);
                    }
                } while (cursor.moveToNext());
            }
        }

        catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        } finally {
            if (null != cursor) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Log.e("com.ralreno.cqyd", e.getMessage(), e);
                }
            }
        }

        // The map's values become the list, and the final order comes from SortComparator rather
        // than from the query's sort.
        allContacts = collectContacts(contactsMap, allContacts);

        Collections.sort(allContacts, new SortComparator(this));

        return allContacts;
    }

    /**
     * Each value is cast to ContactAlias, so the map must hold only ContactAlias values. A map
     * such as searchPhoneNumbers builds, with String values, would fail the cast.
     */
    private static ArrayList<ContactAlias> collectContacts(LinkedHashMap<String, Object> contactsMap, ArrayList<ContactAlias> allContacts) {
        Iterator<Map.Entry<String, Object>> it = contactsMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();
            allContacts.add((ContactAlias) entry.getValue());
        }
        return allContacts;
    }

    /**
     * 根据姓名或号码查找联系人及其邮箱
     */
    public final ArrayList<ContactAlias> searchContactsWithEmails(String keyword) {
        ArrayList<ContactAlias> allContacts = new ArrayList<ContactAlias>();
        Cursor cursor = null;

        try {
            cursor = queryContacts(keyword);

            if ((cursor != null) && cursor.moveToFirst()) {
                do {
                    ContactAlias aCon = new ContactAlias();
                    // The aggregated CONTACT_ID is used here because getEmailEntries filters
                    // emails by Email.CONTACT_ID.
                    String contactId = cursor.getString(cursor.getColumnIndexOrThrow(Phone.CONTACT_ID));
                    String name = cursor.getString(cursor.getColumnIndexOrThrow(Phone.DISPLAY_NAME));

                    aCon.contactId = contactId;
                    aCon.name = name;

                    String phone = cursor.getString(cursor.getColumnIndexOrThrow(Phone.NUMBER));
                    // The number is stored as read, without the cleaning the other search methods
                    // apply. Nothing is de-duplicated, so a contact with two phone rows and one
                    // email yields two entries.
                    aCon.number = phone;

                    // This runs one provider query per phone row. Each non-empty email adds a
                    // separate entry holding that email. A contact with no email is not added.
                    ArrayList<EmailEntry> emailEntries = getEmailEntries(aCon.contactId);
                    if ((emailEntries != null) && (emailEntries.size() > 0)) {
                        for (EmailEntry emailEntry : emailEntries) {
                            // Only an address equal to "" is skipped. An empty list from
                            // getEmailEntries simply adds nothing for this row.
                            if (!"".equals(emailEntry.address)) {
                                ContactAlias emailCon = new ContactAlias();
                                emailCon.contactId = aCon.contactId;
                                emailCon.name = aCon.name;
                                emailCon.number = aCon.number;
                                emailCon.email = emailEntry.address;
                                emailCon.sortKey = AppUtils.getFirstLetter(cursor.getString(cursor.getColumnIndex(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1 ? "sort_key" : "display_name")));

                                allContacts.add(emailCon);
                            }
                        }
                    }
                } while (cursor.moveToNext());
            }
        }

        catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        } finally {
            if (null != cursor) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Log.e("com.ralreno.cqyd", e.getMessage(), e);
                }
            }
        }
        return allContacts;
    }
    
    /**
     * Builds one Employee per phone row, with the aggregated contact id, display name, cleaned
     * number and first letter of the sort column. Rows whose number is exactly "" are skipped.
     * There is no try block, so a provider failure propagates to the caller.
     */
    public final ArrayList<Employee> searchContactsByName(String keyword) {
        ArrayList<Employee> empList = new ArrayList<Employee>();
        Cursor cur = queryContacts(keyword);
        if (cur != null && cur.moveToFirst()) {
            do {
                String contactID = cur.getString(cur.getColumnIndexOrThrow(Phone.CONTACT_ID));
                
                Employee emp = new Employee();
                String name = cur.getString(cur.getColumnIndexOrThrow(Phone.DISPLAY_NAME));
                emp.name = name;
                
                String phone = cur.getString(cur.getColumnIndexOrThrow(Phone.NUMBER));
                emp.contactId = contactID;
                
                if (!"".equals(phone)) {
                    emp.mobile = AppUtils.cleanPhoneNumber(phone);
                    emp.sortKey = AppUtils.getFirstLetter(cur.getString(cur.getColumnIndex(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1 ? "sort_key" : "display_name")));
                    // contains relies on Employee equality to drop repeats. It scans the whole
                    // list for every row, so the cost grows with the square of the result size.
                    if(!empList.contains(emp)) {
                        empList.add(emp);
                    }
                }
                
            }while(cur.moveToNext());
        }
        
        if (cur != null) {
            cur.close();
        }
        
        return empList;
    }
    
    /**
     * The display name is stored through setNickName and the stripped number through
     * setMobile. Duplicates are dropped through AttentionBean equality.
     */
    public final ArrayList<AttentionBean> searchContactNames(String keyword) {
        // Results keep the provider's sort order, since nothing is sorted afterwards. As in
        // searchContactsByName, an exception is not caught here and reaches the caller.
        ArrayList<AttentionBean> attentionBeans = new ArrayList<AttentionBean>();
        Cursor cur = queryContacts(keyword);
        if (cur != null && cur.moveToFirst()) {
            do {
                
                AttentionBean attentionBean = new AttentionBean();
                String name = cur.getString(cur.getColumnIndexOrThrow(Phone.DISPLAY_NAME));
                attentionBean.setNickName(name);
                
                String phone = cur.getString(cur.getColumnIndexOrThrow(Phone.NUMBER));
                
                if (!"".equals(phone)) {
                    attentionBean.setMobile(AppUtils.cleanPhoneNumber(phone));
                    if(!attentionBeans.contains(attentionBean)) {
                        attentionBeans.add(attentionBean);
                    }
                }
                
            }while(cur.moveToNext());
        }
        
        if (cur != null) {
            cur.close();
        }
        
        return attentionBeans;
    }

    /**
     * 获取指定联系人的邮箱地址
     * 
     * @param contractId 通过contractId来获取
     */
    private ArrayList<EmailEntry> getEmailEntries(String contractId) {
        // Filters by aggregated contact id, so emails from every raw contact merged into that
        // contact are returned. The result is empty, never null, when there are no rows or the
        // query throws.
        ArrayList<EmailEntry> arrayList = new ArrayList<EmailEntry>();
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + contractId, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        EmailEntry emailEntry = new EmailEntry();
                        emailEntry.address = cursor.getString(cursor
                                .getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));

                        // TYPE is an integer column read with getString, so the type is kept as
                        // its text form, for example "1" rather than 1.
                        emailEntry.type = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));

                        arrayList.add(emailEntry);

                        Log.i("steven", "类型:" + emailEntry.type + "邮箱: " + emailEntry.address);
                        
                    } while (cursor.moveToNext());
                }
            }
        }

        catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return arrayList;
    }

    /**
     * Returns the display name of the first contact the phone lookup matches, or "" when nothing
     * matches or the query returns no cursor.
     */
    public final String getDisplayName(String phoneNumber) {
        // 定义查询的字段
        String[] projection = { PhoneLookup.DISPLAY_NAME };
        // Uri.encode escapes the number before it is appended as a path segment, so characters
        // such as # or / cannot change the URI's structure.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));

        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        String displayName = "";
        if ((cursor != null) && cursor.moveToFirst()) {
            displayName = cursor.getString(cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME));
        }
        
        if(cursor != null) {
            cursor.close();
        }

        return displayName;
    }
}
