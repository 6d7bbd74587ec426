package com.ralreno.oncon.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The phone's contacts for the tests: the phone rows of the contacts provider (raw_contact_id,
 * contact_id, display_name, data1 the number, sort_key the name's pinyin), queried with SQL as the
 * platform's provider does. Register it with Robolectric.setupContentProvider under
 * ContactsContract.AUTHORITY and add rows with add(); the app's inserts (a raw contact, then its
 * name and phone rows) add rows too, and its organization rows are kept in organizations.
 */
public class PhoneContactsProvider extends ContentProvider {
	private SQLiteDatabase db;
	private int rawContacts = 100;
	public final List<ContentValues> organizations = new CopyOnWriteArrayList<ContentValues>();

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("create table phones (raw_contact_id text, contact_id text, display_name text, data1 text, sort_key text)");
		return true;
	}

	public void add(String id, String name, String number, String sortKey) {
		db.execSQL("insert into phones values (?, ?, ?, ?, ?)", new Object[] {id, id, name, number, sortKey});
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (uri.getPath().contains("/emails")) {
			// the contacts have no e-mail addresses
			return new MatrixCursor(new String[] {"contact_id", "data1", "data2"});
		}
		// the platform's LOCALIZED collation orders like the default one for these names
		String order = sortOrder == null ? null : sortOrder.replace(" COLLATE LOCALIZED", "");
		return db.query("phones", projection, selection, selectionArgs, null, null, order);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// a raw contact gets the next id; its name row adds the contact, its phone row sets the number
		if (uri.getPath().endsWith("raw_contacts")) {
			return Uri.withAppendedPath(uri, String.valueOf(++rawContacts));
		}
		String id = values.getAsString(ContactsContract.Data.RAW_CONTACT_ID);
		if (StructuredName.CONTENT_ITEM_TYPE.equals(values.getAsString(ContactsContract.Data.MIMETYPE))) {
			add(id, values.getAsString(StructuredName.GIVEN_NAME), null, values.getAsString(StructuredName.GIVEN_NAME));
		} else if (Organization.CONTENT_ITEM_TYPE.equals(values.getAsString(ContactsContract.Data.MIMETYPE))) {
			organizations.add(new ContentValues(values));
		} else {
			db.execSQL("update phones set data1 = ? where raw_contact_id = ?", new Object[] {values.getAsString(Phone.NUMBER), id});
		}
		return Uri.withAppendedPath(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
