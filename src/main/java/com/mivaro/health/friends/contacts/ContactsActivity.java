/*
 * Lists phone contacts split into registered and invitable groups, with title and divider
 * decorations and a side index bar. onCreate wires the views and hands loading to
 * ContactsPresenter, which reports back through showContacts, showEmptyState and showLoading. A
 * tap on a row's button comes from ContactsAdapter to onContactClick, which either asks to add the
 * contact as a friend or invites them. The presenter is returned from createReleasables, and its
 * release() drops its reference to this view.
 */
package com.mivaro.health.friends.contacts;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.indexlib.IndexBar.widget.IndexBar;
import com.mivaro.health.friends.R;
import com.mivaro.health.friends.decoration.GroupDividerDecoration;
import com.mivaro.health.friends.decoration.SuspensionDecoration;
import com.mivaro.health.friends.bean.ContactsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录好友页面（加通讯录好友页面）
 */
public class ContactsActivity extends BaseActivity implements ContactsAdapter.OnContactClickListener, ContactsContract2.ContactsView {

    private RecyclerView recyclerView;

    private IndexBar indexBar;

    private TextView indexHintView;

    private SuspensionDecoration titleDecoration;

    private GroupDividerDecoration groupDecoration;

    private ContactsAdapter adapter;

    private ContactsContract2.Presenter presenter;

    private View rootView;

    private View tipLayout;

    private ImageView tipImage;

    private TextView tipText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        initViews();
        initData();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_friends_contacts);
        indexBar = (IndexBar) findViewById(R.id.friends_index_bar);
        indexHintView = (TextView) findViewById(R.id.tv_friends_index_bar_hint);
        rootView = findViewById(R.id.fl_friends_contacts_root);
        tipLayout = findViewById(R.id.rl_contacts_common_tip);
        tipImage = (ImageView) findViewById(R.id.iv_common_tip_image);
        tipText = (TextView) findViewById(R.id.tv_common_tip_text);
    }

    private void initData() {
        setTitle(R.string.friends_contacts_friends);
        LinearLayoutManager mManager = new LinearLayoutManager(this);
        adapter = new ContactsAdapter();
        groupDecoration = new GroupDividerDecoration(this, true);
        titleDecoration = new SuspensionDecoration(this, null);
        titleDecoration.setTextSize(getResources().getDimensionPixelSize(R.dimen.friends_index_bar_title_size));
        adapter.setOnContactClickListener(this);
        recyclerView.setLayoutManager(mManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(titleDecoration);
        recyclerView.addItemDecoration(groupDecoration);
        indexBar.a(indexHintView).a(true).a(mManager);
        presenter = new ContactsPresenter(this);
        // Without a connection no load is attempted, and the network empty state is shown right
        // away.
        boolean isConnected = checkNetworkConnected(false);
        if (isConnected) {
            presenter.loadContacts();
        } else {
            showEmptyState(R.drawable.bg_network, R.string.msg_network_not_connected);
        }
    }

    @Override
    public void showContacts(List data) {
        hideLoading2();
        // The index bar, both decorations and the adapter all receive the same list object, so
        // they stay aligned position by position.
        indexBar.a(data).requestLayout();
        indexBar.postInvalidate();
        titleDecoration.setData(data);
        groupDecoration.setGroups(data);
        adapter.setContacts(data);
    }

    @Override
    protected List<Releasable> createReleasables() {
        ArrayList<Releasable> releasables = new ArrayList<>();
        releasables.add(presenter);
        return releasables;
    }

    @Override
    public void onContactClick(final ContactsBean contact) {
        // Group type 1 marks contacts the presenter built from the registered list. These need a
        // confirmation before a friend request is sent, while every other contact is invited
        // straight away by SMS.
        if (1 == contact.getGroup().getType()) {
            showConfirmDialog(0, R.string.friends_dialog_add_friends_tip, R.string.title_negative,
                    R.string.title_confirm, 17, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.applyAddingFriend(contact);
                        }
                    });
        } else {
            presenter.inviteContact(contact);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops any late click from reaching this destroyed activity.
        adapter.setOnContactClickListener(null);
        hideLoading2();
    }

    @Override
    public void showEmptyState(int imageId, int messageId) {
        hideLoading2();
        // The list container is hidden and the tip layout is shown. showContacts does not change
        // these visibilities back.
        rootView.setVisibility(View.GONE);
        tipLayout.setVisibility(View.VISIBLE);
        tipImage.setImageResource(imageId);
        tipText.setText(messageId);
    }

    @Override
    public void showLoading() {
        // Shows a cancelable loading dialog. showContacts, showEmptyState and onDestroy each hide
        // it again.
        showLoadingDialogCancelable(true, 1, "");
    }

}
