/*
 * Reads every phone-number row of the device contacts with a background query and turns the rows
 * into a list of ContactsInfo, one per distinct formatted number, ordered by the contacts' sort
 * key. getInstance lazily creates one shared loader and keeps the context from its first call.
 * queryContacts starts an AsyncQueryHandler, whose onQueryComplete builds the list and hands it to
 * the callback, empty when nothing was found.
 */
package com.mivaro.health.friends.support;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.mivaro.health.commonlib.utils.PhoneUtils;
import com.mivaro.health.friends.bean.ContactsInfo;
import com.mivaro.health.friends.contacts.ContactsCallbacks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加载联系人数据类
 */
public class ContactsLoader {

    private static volatile ContactsLoader instance;

    /**
     * 上下文
     */
    private static Context appContext;

    /**
     * 单例实例
     */
    public static ContactsLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (ContactsLoader.class) {
                if (instance == null) {
                    // Set only when the instance is created; contexts passed to later calls are
                    // ignored.
                    appContext = context;
                    instance = new ContactsLoader();
                }
            }
        }
        return instance;
    }

    public void queryContacts(ContactsCallbacks.ResultCallback<List<ContactsInfo>> callback) {
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] projection = {ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.STARRED,
                ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI,
                "sort_key"};
        //null代表返回所有行数据
        String selection = null;
        String[] selectionArgs = null;
        // Sorts by the provider's sort_key with localized collation, which decides which row is
        // kept when numbers repeat.
        String sortOder = "sort_key COLLATE LOCALIZED asc";
        ContactsQueryHandler queryHandler = new ContactsQueryHandler(appContext.getContentResolver(), callback);
        // Token 0 and a null cookie are passed; onQueryComplete does not use them.
        queryHandler.startQuery(0, null, uri, projection, selection, selectionArgs, sortOder);
    }


    private static class ContactsQueryHandler extends AsyncQueryHandler {

        private ContactsCallbacks.ResultCallback<List<ContactsInfo>> callback;

        public ContactsQueryHandler(ContentResolver cr, ContactsCallbacks.ResultCallback<List<ContactsInfo>> callback) {
            super(cr);
            this.callback = callback;
        }

        /**
         * Runs on the thread that created the handler, as AsyncQueryHandler delivers results
         * there.
         */
        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            List<ContactsInfo> contactList = new ArrayList<>();
            if (cursor != null && cursor.getCount() > 0) {
                Map<String, ContactsInfo> contactMap = new HashMap<>();
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    // Column indexes follow the projection order: 0 is contact id, 2 name, 3
                    // number, 4 starred and 5 photo. _ID and sort_key are queried but not read.
                    int contactId = cursor.getInt(0); //联系人id
                    String name = cursor.getString(2); //获取姓名
                    String phoneNumber = cursor.getString(3); // 获取手机号码
                    phoneNumber = PhoneUtils.formatPhone(phoneNumber);
                    int isStarNumber = cursor.getInt(4); //获取星标
                    String photo = cursor.getString(5); //获取头像

                    // The first row with a given formatted number is kept. For example, if two
                    // contacts share one number, only the one earlier in sort order stays. Rows
                    // with a null name or a null number are dropped.
                    if (contactMap.containsKey(phoneNumber) || name == null || phoneNumber == null) {
                        continue;
                    }
                    ContactsInfo bean = new ContactsInfo();
                    bean.setContactId(contactId);
                    bean.setName(name);
                    bean.setPhone(phoneNumber);
                    bean.setPhoto(photo);
                    // STARRED is 1 for starred contacts.
                    bean.setStared(isStarNumber == 1);
                    contactList.add(bean);
                    contactMap.put(phoneNumber, bean);
                }
                cursor.close();
            } else if (cursor != null) {
                cursor.close();
            }
            callback.onResult(contactList);
        }
    }
}
