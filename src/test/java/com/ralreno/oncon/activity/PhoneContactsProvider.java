package com.ralreno.oncon.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The phone's contacts for the tests: the phone rows of the contacts provider (raw_contact_id,
 * contact_id, display_name, data1 the number, sort_key the name's pinyin), queried with SQL as the
 * platform's provider does. Register it with Robolectric.setupContentProvider under
 * ContactsContract.AUTHORITY and add rows with add().
 */
public class PhoneContactsProvider extends ContentProvider {
	private SQLiteDatabase db;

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
		return null;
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
