package com.mivaro.health.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mivaro.health.HealthApplication;
import com.mivaro.health.MainTabs;
import com.mivaro.health.ServiceHost;
import com.mivaro.health.activity.MsgCenterRouteDestinationActivity;
import com.mivaro.health.database.SyncTestBase;
import com.mivaro.health.database.bean.friends.AddFriendParam;
import com.mivaro.health.database.bean.friends.DealFriendApplyParam;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.friends.addfriends.AddFriendsActivity;
import com.mivaro.health.friends.contacts.ContactsActivity;
import com.mivaro.health.friends.myfriends.MyFriendsActivity;
import com.mivaro.health.friends.searchfriends.SearchFriendsActivity;
import com.mivaro.health.ui.MainActivity;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import server.Await;
import server.Json;

/** Friends from the program's start: my friends, a request answered, search, contacts. */
@Config(application = HealthApplication.class)
public class FriendsTest extends SyncTestBase {

    private static int tests;
    /** Phone numbers of my account and the other member's, new in each test (the server lives on). */
    private final String ME = String.valueOf(13800000000L + 2 * ++tests);
    private final String OTHER = String.valueOf(13800000001L + 2 * tests);

    /** Signs in a new member with a phone-number account and a nickname; gives its number. */
    private String member(String phone, String nickName) {
        String number = server.addAccount(phone, "secret-1");
        server.getStore().account(phone).nickName = nickName;
        return number;
    }

    /** The other member (signed in on their phone) asks me to be friends. */
    private String requestFromOther(String me) {
        String other = member(OTHER, "Lina");
        signIn(OTHER);
        AddFriendParam ask = new AddFriendParam();
        ask.setFrCustNum(me);
        ask.setSource("1");
        Result<Object> asked = new Result<Object>() { };
        SyncDataManager.getInstance().applyAddFriend(ask, asked);
        asked.await();
        signIn(ME);
        return other;
    }

    private static List<JsonObject> rows(String table, String field, String value) {
        return server.getStore().rows(table, field, value);
    }

    /** Lays the list out and gives its rows on screen. */
    private static RecyclerView laidOut(Activity activity, int listId) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The text of a view in the row; null where the row has no such view. */
    private static String text(View row, int id) {
        TextView view = row == null ? null : (TextView) row.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    private static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.mivaro.health.R.id.button1).performClick();
    }

    /** From Me: a request shows under the applications; agreeing moves the member to my friends. */
    @Test
    public void myFriendsAgreeToARequest() {
        String me = member(ME, "Tom");
        signIn(ME);
        requestFromOther(me);
        MyFriendsActivity screen = myFriendsFromMe();
        Await.until(() -> laidOut(screen, R.id.rv_friends).getChildCount() == 1);
        View request = laidOut(screen, R.id.rv_friends).getChildAt(0);
        assertEquals("Lina", text(request, R.id.tv_friends_applying_record_user_name));

        request.findViewById(R.id.btn_friends_applying_record_agree).performClick();
        Await.until(() -> text(laidOut(screen, R.id.rv_friends).getChildAt(0), R.id.tv_friends_my_friends_user_name) != null);

        assertEquals("Lina", text(laidOut(screen, R.id.rv_friends).getChildAt(0), R.id.tv_friends_my_friends_user_name));
        assertEquals(1, rows("friends", "custNum", me).size());
        assertEquals(screen.getString(R.string.friends_add_friend_success), ShadowToast.getTextOfLatestToast());
    }

    /** From the message center: the request dialog's accept makes us friends. */
    @Test
    public void aRequestIsAcceptedFromTheMessageCenter() {
        String me = member(ME, "Tom");
        signIn(ME);
        requestFromOther(me);
        String applyId = Json.str(rows("friendApplies", "to", me).get(0), "applyId");
        // What the welcome screen sets up at the start, for the message center's codes.
        YunXinConfig.getInstance().initYunxin(app, "health", "prd", "release");
        Intent route = new Intent()
                .putExtra("adTypeCode", YunXinConfig.getInstance().getAdTypeCodeForFriendsRequest())
                .putExtra("adId", "{\"applyId\":\"" + applyId + "\",\"nickName\":\"Lina\"}");
        MsgCenterRouteDestinationActivity screen = Robolectric.buildActivity(MsgCenterRouteDestinationActivity.class, route)
                .setup().get();
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        confirmDialog();
        Await.until(screen::isFinishing);

        // The dialog closes the screen at once; the answer reaches the server after.
        Await.until(() -> rows("friends", "custNum", me).size() == 1);
        assertEquals(2, (int) Json.num(rows("friendApplies", "to", me).get(0), "state"));
    }

    /** The screen the "my friends" row of the Me tab opens. */
    private MyFriendsActivity myFriendsFromMe() {
        if (host == null) {
            host = MainTabs.services(app);
        }
        MainActivity main = MainTabs.open(app, 3);
        main.findViewById(com.mivaro.health.R.id.rela_my_friends).performClick();
        return Robolectric.buildActivity(MyFriendsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private ServiceHost host;

    @After
    public void stopServices() {
        MainTabs.closeAll();
        if (host != null) {
            host.stopAll();
        }
    }

    /** From Me, my friends, add, search: the typed number finds the member, who is asked; once they agree, they are listed. */
    @Test
    public void aMemberFoundBySearchIsAddedAndListed() {
        String me = member(ME, "Tom");
        String other = member(OTHER, "Lina");
        signIn(ME);
        MyFriendsActivity friends = myFriendsFromMe();
        Await.until(() -> friends.findViewById(R.id.btn_friends_add_friend).getVisibility() == View.VISIBLE);
        friends.findViewById(R.id.btn_friends_add_friend).performClick();
        AddFriendsActivity add = Robolectric.buildActivity(AddFriendsActivity.class, shadowOf(friends).getNextStartedActivity())
                .setup().get();
        add.findViewById(R.id.rl_add_friends_search).performClick();
        Intent started = shadowOf(add).getNextStartedActivity();
        SearchFriendsActivity search = Robolectric.buildActivity(SearchFriendsActivity.class, started).setup().get();

        EditText box = search.findViewById(R.id.contacts_search_view);
        box.setText(OTHER);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Await.until(() -> "Lina".equals(text(laidOut(search, R.id.contacts_search_list_view).getChildAt(0),
                R.id.contacts_search_name)));
        View found = laidOut(search, R.id.contacts_search_list_view).getChildAt(0);
        TextView button = found.findViewById(R.id.friend_search_status_type);
        assertEquals(search.getString(R.string.friends_add), button.getText().toString());

        button.performClick();
        confirmDialog();
        Await.until(() -> rows("friendApplies", "to", other).size() == 1);

        // Lina agrees on her phone.
        signIn(OTHER);
        DealFriendApplyParam agree = new DealFriendApplyParam();
        agree.setApplyId(Json.str(rows("friendApplies", "to", other).get(0), "applyId"));
        agree.setStatus(2);
        Result<Object> agreed = new Result<Object>() { };
        SyncDataManager.getInstance().dealFriendApply(agree, agreed);
        agreed.await();
        signIn(ME);

        MyFriendsActivity listed = myFriendsFromMe();
        Await.until(() -> "Lina".equals(text(laidOut(listed, R.id.rv_friends).getChildAt(0), R.id.tv_friends_my_friends_user_name)));
        assertEquals(1, rows("friends", "custNum", me).size());
    }

    /** Add friends, contacts: members among the contacts can be asked, the others invited by SMS. */
    @Test
    public void contactsAreSplitIntoMembersAndInvitations() {
        member(ME, "Tom");
        member(OTHER, "Lina");
        signIn(ME);
        StandInContacts.install("Lina Wang", OTHER.substring(0, 3) + " " + OTHER.substring(3, 7) + " " + OTHER.substring(7),
                "Zoe", "+86 139 0000 0099");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        AddFriendsActivity add = Robolectric.buildActivity(AddFriendsActivity.class).setup().get();
        add.findViewById(R.id.btn_add_friends_contacts).performClick();
        confirmDialog();
        Intent started = shadowOf(add).getNextStartedActivity();
        assertEquals(ContactsActivity.class.getName(), started.getComponent().getClassName());
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class, started).setup().get();
        Await.until(() -> laidOut(contacts, R.id.rv_friends_contacts).getChildCount() == 2);

        RecyclerView list = laidOut(contacts, R.id.rv_friends_contacts);
        assertEquals("Lina Wang", text(list.getChildAt(0), R.id.tv_friends_contact_nick_name));
        assertEquals(contacts.getString(R.string.friends_add), text(list.getChildAt(0), R.id.btn_friends_contact));
        assertEquals("Zoe", text(list.getChildAt(1), R.id.tv_friends_contact_nick_name));
        assertEquals(contacts.getString(R.string.friends_invite), text(list.getChildAt(1), R.id.btn_friends_contact));

        list.getChildAt(1).findViewById(R.id.btn_friends_contact).performClick();
        Await.until(() -> rows("invitations", "telephone", "13900000099").size() == 1);
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertNotNull(sms);
        assertEquals("smsto:13900000099", sms.getDataString());
    }

    /** With the contacts allowed, the typed digits also show the contacts whose number holds them. */
    @Test
    public void searchShowsMatchingContacts() {
        member(ME, "Tom");
        signIn(ME);
        StandInContacts.install("Lina Wang", "138 1234 5678", "Zoe", "139 0000 0099");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        SearchFriendsActivity search = Robolectric.buildActivity(SearchFriendsActivity.class).setup().get();

        ((EditText) search.findViewById(R.id.contacts_search_view)).setText("1234");
        Await.until(() -> "Lina Wang".equals(text(laidOut(search, R.id.contacts_search_list_view).getChildAt(1),
                R.id.contacts_search_name)));

        RecyclerView list = laidOut(search, R.id.contacts_search_list_view);
        assertEquals(2, list.getChildCount());
        assertEquals("1234", text(list.getChildAt(0), R.id.friend_search_content));
    }

    /** Emptying the search box with the delete button empties the list. */
    @Test
    public void deletingTheSearchTextEmptiesTheList() {
        member(ME, "Tom");
        signIn(ME);
        StandInContacts.install("Lina Wang", "138 1234 5678");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        SearchFriendsActivity search = Robolectric.buildActivity(SearchFriendsActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.contacts_search_view)).setText("1234");
        Await.until(() -> laidOut(search, R.id.contacts_search_list_view).getChildCount() == 2);

        search.findViewById(R.id.search_delete_view).performClick();
        // the contacts are searched again 150 ms after the text changes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        Await.until(() -> laidOut(search, R.id.contacts_search_list_view).getChildCount() == 0);
    }
}
