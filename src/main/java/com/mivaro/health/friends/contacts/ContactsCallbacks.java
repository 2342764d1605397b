package com.mivaro.health.friends.contacts;

import android.support.annotation.NonNull;

/**
 * 通讯录回调接口
 */
public class ContactsCallbacks {

    /**
     * 请求联系人回调接口
     */
    public interface ResultCallback<T> {

        /**
         * 加载通讯录回调
         */
        void onResult(@NonNull T t);
    }

}
