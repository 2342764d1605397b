package com.mivaro.health.friends;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/**
 * Stand-in for the phone's contacts provider (authority "com.android.contacts"), which Robolectric
 * does not have: the phone-number rows of a few made-up contacts in a table with the provider's
 * column names, queried with the caller's projection, selection and order.
 */
public class StandInContacts extends ContentProvider {

    private SQLiteDatabase db;

    /** Registers the provider holding the given contacts (pairs of name and number). */
    public static void install(String... nameAndNumber) {
        StandInContacts provider = Robolectric.setupContentProvider(StandInContacts.class, ContactsContract.AUTHORITY);
        for (int i = 0; i < nameAndNumber.length; i += 2) {
            ContentValues row = new ContentValues();
            row.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, i / 2 + 1);
            row.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, nameAndNumber[i]);
            row.put(ContactsContract.CommonDataKinds.Phone.NUMBER, nameAndNumber[i + 1]);
            row.put("sort_key", nameAndNumber[i]);
            provider.db.insert("phones", null, row);
        }
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id INTEGER, display_name TEXT, data1 TEXT,"
                + " starred INTEGER DEFAULT 0, photo_thumb_uri TEXT, sort_key TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("phones", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
