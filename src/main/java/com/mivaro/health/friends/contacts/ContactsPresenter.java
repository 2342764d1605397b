/*
 * Drives the contacts screen. loadContacts reads the phone book through ContactsLoader, keeps
 * entries that have a name and a valid mobile number, and sends them to SyncDataManager to learn
 * which are registered. The reply becomes two lists, registered contacts in group 1 and invitable
 * ones in group 2, merged in that order into displayContacts and passed to the view; otherwise an
 * empty state is shown. inviteContact and applyAddingFriend handle the two row actions. Every view
 * call checks for null, and release() clears the view, after which late callbacks no longer touch
 * the UI.
 */
package com.mivaro.health.friends.contacts;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.PhoneUtils;
import com.mivaro.health.commonlib.utils.ShareUtils;
import com.mivaro.health.database.bean.friends.AddFriendParam;
import com.mivaro.health.database.bean.friends.InviteInfoBean;
import com.mivaro.health.database.constants.LevelCodes;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.friends.R;
import com.mivaro.health.friends.bean.ContactsBean;
import com.mivaro.health.friends.bean.ContactsInfo;
import com.mivaro.health.friends.bean.GroupBean;
import com.mivaro.health.friends.support.ContactsLoader;
import com.mivaro.health.httplib.bean.ResultCodes;
import com.mivaro.health.httplib.bean.friends.BiuUserBean;
import com.mivaro.health.httplib.bean.friends.ContactBean;
import com.mivaro.health.httplib.bean.friends.NonBiuUserBean;
import com.mivaro.health.httplib.bean.friends.QueryPhonesRegisteredRespBean;

import java.util.ArrayList;
import java.util.List;

public class ContactsPresenter implements ContactsContract2.Presenter {

    /**
     * 显示交互接口
     */
    private ContactsContract2.ContactsView view;

    /**
     * 已注册联系人（对应分组1）
     */
    private List<ContactsBean> registeredContacts;

    /**
     * 未注册联系人（对应分组2）
     */
    private List<ContactsBean> invitableContacts;

    /**
     * 显示的联系人
     */
    private ArrayList<ContactsBean> displayContacts;

    /**
     * Context from AppUtils2, used for resources, toasts, SMS and the loader.
     */
    private Context context;

    public ContactsPresenter(ContactsContract2.ContactsView view) {
        registeredContacts = new ArrayList<>();
        invitableContacts = new ArrayList<>();
        displayContacts = new ArrayList<>();
        this.view = view;
        context = AppUtils2.getContext();
    }

    @Override
    public void loadContacts() {
        // The loader answers asynchronously, and everything below runs in its callback.
        ContactsLoader.getInstance(context).queryContacts(new ContactsCallbacks.ResultCallback<List<ContactsInfo>>() {
            @Override
            public void onResult(@NonNull List<ContactsInfo> contactsInfoList) {
                if (contactsInfoList == null || contactsInfoList.size() == 0) {
                    DebugLogger.logDebug(this, "startQueryContactsStateList onLoaded not data");
                }
                List<ContactBean> contactListPhones = new ArrayList<>();
                for (ContactsInfo contactsInfo : contactsInfoList) {
                    String phoneStr = contactsInfo.getPhone();
                    // The number is normalized first, so the mobile check and the number sent to
                    // the server use the same form.
                    phoneStr = PhoneUtils.normalizeMobile(phoneStr);
                    if (contactsInfo == null || TextUtils.isEmpty(contactsInfo.getName()) || !PhoneUtils.isMobile(phoneStr)) {
                        continue;
                    }
                    ContactBean contactBean = new ContactBean();
                    contactBean.setNickName(contactsInfo.getName());
                    contactBean.setPhone(phoneStr);
                    contactListPhones.add(contactBean);
                }
                // The loading dialog is shown only when there is something to look up. With no
                // usable numbers, the no-contacts tip appears instead.
                if (contactListPhones.size() > 0) {
                    if (view != null) {
                        view.showLoading();
                    }
                    checkRegisteredContacts(contactListPhones);
                } else {
                    showNoContacts();
                }
            }
        });
    }

    /**
     * 查询通讯录好友注册状态
     */
    public void checkRegisteredContacts(List<ContactBean> contactListPhones) {
        SyncDataManager.getInstance().queryRegisteredPhones(contactListPhones, new SyncCallback() {
            @Override
            public void doSuccess(Object result) {
                if (result == null) {
                    DebugLogger.logDebug(this, "queryContactsRegisteredState result is null!");
                    showNoContacts();
                    return;
                }
                //遍历已开通biu用户
                QueryPhonesRegisteredRespBean queryPhonesRegisteredRespBean = (QueryPhonesRegisteredRespBean) result;
                // Both group lists are cleared and displayContacts is replaced by a new list. A
                // repeated reply therefore neither duplicates entries nor alters the list the view
                // already holds.
                registeredContacts.clear();
                invitableContacts.clear();
                displayContacts = new ArrayList<>();
                List<BiuUserBean> biuUserBeanList = queryPhonesRegisteredRespBean.getBiuList();
                if (biuUserBeanList != null && biuUserBeanList.size() > 0) {
                    for (BiuUserBean biuUserBean : biuUserBeanList) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.setCustNum(biuUserBean.getCustNum());
                        contactsBean.setHeadImgUrl(biuUserBean.getHeadImg());
                        contactsBean.setNickName(biuUserBean.getNickName());
                        contactsBean.setBiuNickName(biuUserBean.getBiuNickName());
                        contactsBean.setPhone(biuUserBean.getTelphone());
                        contactsBean.setSex(biuUserBean.getuSex());
                        // Group 1 is the group the adapter and the activity treat as the
                        // add-friend group.
                        contactsBean.setGroup(new GroupBean(1));
                        // Registered contacts are marked as top entries with a fixed index tag.
                        contactsBean.setTop(true).setBaseIndexTag("\u2191");

                        registeredContacts.add(contactsBean);
                    }
                    // Only the first entry of each group carries the header: its GroupBean gets
                    // the text with the group's size, and setShowGroup(true) is set. For example,
                    // 3 registered and 2 invitable contacts give five display items, with headers
                    // at index 0 (count 3) and index 3 (count 2).
                    ContactsBean registeredContacts0 = registeredContacts.get(0);
                    registeredContacts0.getGroup().setContent(context.getResources().getString(
                            R.string.friends_group_applying_records, registeredContacts.size()));
                    registeredContacts0.setShowGroup(true);
                    displayContacts.addAll(registeredContacts);
                }

                //遍历未开通biu用户
                List<NonBiuUserBean> nonBiuUserBeanList = queryPhonesRegisteredRespBean.getNonBiuList();
                if (nonBiuUserBeanList != null && nonBiuUserBeanList.size() > 0) {
                    for (NonBiuUserBean nonBiuUserBean : nonBiuUserBeanList) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.setNickName(nonBiuUserBean.getNickName());
                        contactsBean.setPhone(nonBiuUserBean.getTelephone());
                        // Invitable contacts get group 2 and no customer number, so the activity
                        // routes them to inviting, never to a friend request.
                        contactsBean.setGroup(new GroupBean(2));

                        invitableContacts.add(contactsBean);
                    }
                    com.mivaro.health.commonlib.indexlib.IndexBar.a.b.a().c(invitableContacts);

                    ContactsBean contactsBean0 = invitableContacts.get(0);
                    // The count here comes from the server list. It equals the number of invitable
                    // entries, since one entry is built per item.
                    contactsBean0.getGroup().setContent(context.getResources().getString(
                            R.string.friends_group_invite_friends, nonBiuUserBeanList.size()));
                    contactsBean0.setShowGroup(true);
                    displayContacts.addAll(invitableContacts);
                }

                // An empty merged list, or a view that was already released, falls through to
                // showNoContacts, which itself does nothing without a view.
                if (view != null && displayContacts.size() > 0) {
                    view.showContacts(displayContacts);
                } else {
                    showNoContacts();
                }

            }

            @Override
            public void doFail(Exception e, String desc) {
                DebugLogger.logDebug(this, "queryContactsRegisteredState doFail e.getMessage" + e.getMessage() + " desc:" + desc);
                if (view != null) {
                    // A failed lookup shows the network empty state rather than the no-contacts
                    // tip.
                    view.showEmptyState(R.drawable.bg_network, R.string.msg_network_not_connected);
                }
            }
        });
    }

    @Override
    public void inviteContact(ContactsBean contactsBean) {
        InviteInfoBean inviteInfoBean = new InviteInfoBean();
        String phoneNumber = contactsBean.getPhone();
        inviteInfoBean.setPhoneNumer(phoneNumber);
        // The invite report's outcome is only logged. The SMS below is sent at once, without
        // waiting for it.
        SyncDataManager.getInstance().inviteUnregisteredUser(inviteInfoBean, new SyncCallback() {
            @Override
            public void doSuccess(Object result) {
                DebugLogger.logDebug(this, "inviteUnregisteredUser doSuccess");
            }

            @Override
            public void doFail(Exception e, String resultCode) {
                DebugLogger.logDebug(this, "inviteUnregisteredUser doFail e.getMessage" + e.getMessage() + " code:" + resultCode);
            }
        });
        // The SMS text is the share message string followed directly by the configured share URL.
        ShareUtils.sendSms(context, phoneNumber, context.getResources().getString(R.string.friends_share_to_sms_content) + HealthConfig.getInstance().shareUrl);
    }

    @Override
    public void applyAddingFriend(ContactsBean contactsBean) {
        DebugLogger.logDebug(this, "applyAddingFriend---contactsBean:" + contactsBean);
        AddFriendParam addFriendParam = new AddFriendParam();
        // Uses the customer number, which only registered contacts have set. The source is
        // LevelCodes.codeTwo.
        addFriendParam.setFrCustNum(contactsBean.getCustNum());
        addFriendParam.setSource(LevelCodes.codeTwo);
        SyncDataManager.getInstance().applyAddFriend(addFriendParam, new SyncCallback() {
            @Override
            public void doSuccess(Object result) {
                DebugLogger.logDebug(this, "applyAddingFriend doSuccess");
                Toast.makeText(context, context.getResources().getText(R.string.friends_request_send_success_tip), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void doFail(Exception e, String resultCode) {
                DebugLogger.logDebug(this, "applyAddingFriend doFail e.getMessage" + e.getMessage() + " code:" + resultCode);
                // Only result STATUS_4004 is shown to the user, as the too-frequent tip; other
                // failures are just logged.
                if (ResultCodes.STATUS_4004.equals(resultCode)) {
                    Toast.makeText(context, context.getResources().getText(R.string.friends_request_send_frequent_tip), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showNoContacts() {
        if (view != null) {
            view.showEmptyState(R.drawable.icon_no_friend, R.string.friends_no_contacts_tip);
        }
    }

    @Override
    public void release() {
        // Drops the view so that later server or loader callbacks skip all UI work. No method here
        // sets a view again.
        view = null;
    }

}
