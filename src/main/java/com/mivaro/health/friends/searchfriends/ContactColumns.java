/*
 * Defines the column lists used for contact search. CONTACT_COLUMNS holds phone number, display
 * name, photo thumbnail URI and contact ID, in that order. FRIEND_COLUMNS repeats them and appends
 * user_id and is_friend. SearchContactViewHolder reads columns by index, so this order matters.
 */
package com.mivaro.health.friends.searchfriends;

import android.provider.ContactsContract;

public class ContactColumns {
    /**
     * 需要获取的数据列
     */
    public static final String[] CONTACT_COLUMNS = new String[]{
            ContactsContract.CommonDataKinds.Phone.NUMBER,//电话
            //姓名
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            //照片
            ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,//联系人ID
        

    };

    /**
     * Indices 4 and 5, user_id and is_friend, are read only for rows from a cursor of type 1.
     */
    public static final String[] FRIEND_COLUMNS = new String[]{
            ContactsContract.CommonDataKinds.Phone.NUMBER,//电话
            //姓名
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            //照片
            ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,//联系人ID
            "user_id", "is_friend"
    };
}
