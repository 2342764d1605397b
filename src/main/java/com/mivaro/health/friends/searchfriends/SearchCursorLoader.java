package com.mivaro.health.friends.searchfriends;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;

/**
 * Loads the phone contacts whose number or name contains the search text, with the columns of
 * ContactColumns.CONTACT_COLUMNS. An empty search text loads no rows.
 */
public class SearchCursorLoader extends CursorLoader {

    private final String query;

    public SearchCursorLoader(Context context, String query) {
        super(context, ContactsContract.CommonDataKinds.Phone.CONTENT_URI, ContactColumns.CONTACT_COLUMNS,
                ContactsContract.CommonDataKinds.Phone.NUMBER + " LIKE ? OR "
                        + ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " LIKE ?",
                new String[]{"%" + query + "%", "%" + query + "%"},
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        this.query = query;
    }

    @Override
    public Cursor loadInBackground() {
        Cursor contacts = TextUtils.isEmpty(query) ? null : super.loadInBackground();
        SearchCursor cursor = new SearchCursor(new Cursor[]{contacts == null
                ? new MatrixCursor(ContactColumns.CONTACT_COLUMNS) : contacts});
        Bundle extras = new Bundle();
        extras.putInt("cursor_type", 0);
        cursor.setExtras(extras);
        return cursor;
    }

    /**
     * The search list's cursor: the rows of the given cursors one after another, with the
     * "cursor_type" of the rows in its extras.
     */
    public static class SearchCursor extends MergeCursor {

        public SearchCursor(Cursor[] cursors) {
            super(cursors);
        }
    }
}
