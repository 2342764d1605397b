/*
 * Pairs the contacts screen's contracts: the presenter loads contacts and adds or invites one, and
 * the view shows loading, the list, or an empty state from resource ids.
 */
package com.mivaro.health.friends.contacts;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.friends.bean.ContactsBean;

import java.util.List;

public class ContactsContract2 {

    interface ContactsView<Presenter> {

        void showLoading();

        void showContacts(List<ContactsBean> contacts);

        void showEmptyState(int iconResId, int stringResId);
    }

    interface Presenter extends Releasable {

        void loadContacts();

        void applyAddingFriend(ContactsBean data);

        void inviteContact(ContactsBean data);
    }
}
