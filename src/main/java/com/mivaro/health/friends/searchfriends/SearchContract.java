/*
 * Declares the two sides of the contact search screen. The view takes the query and the result
 * cursor. The presenter searches, loads or clears contacts, invites or adds a contact and shows
 * the permission hint. The presenter is Releasable, so its owner can release it together with the
 * screen.
 */
package com.mivaro.health.friends.searchfriends;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.httplib.bean.friends.ContactBean;

public interface SearchContract {

    //****************************************************************
    // 内部类区
    //****************************************************************

    /**
     * 页面对象接口
     */
    interface View2<Presenter> {

        void setQuery2(String query);

        void showCursor(SearchCursorLoader.SearchCursor cursor);

    }

    /**
     * 协调中心接口
     */
    interface Presenter extends Releasable {

        void search(String query);

        void searchContact(ContactBean contactBean);

        void loadContacts();

        void inviteContact(ContactBean contact);

        void clearContacts();

        void addFriend(ContactBean contact);

        void showPermissionHint();
    }

}
