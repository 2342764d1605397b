/*
 * Runs the contact search screen: a search box, a clear button, a cancel button that closes the
 * screen, and a result list. Each text change is forwarded to a SearchFriendPresenter built with
 * this activity as its view. The view methods setQuery2 and showCursor pass the query and result
 * cursor on to SearchAdapter, which reads rows from a SearchCursorManager owned here. Taps on a
 * row or its status button come back here as adapter listeners and become presenter calls. The
 * cursor manager is closed in onDestroy, and the presenter is handed to the base class as a
 * Releasable.
 */
package com.mivaro.health.friends.searchfriends;

import android.Manifest;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.InputMethodUtil;
import com.mivaro.health.commonlib.utils.PermissionUtils;
import com.mivaro.health.friends.R;
import com.mivaro.health.friends.decoration.ContactsTitleDecoration;
import com.mivaro.health.friends.decoration.DividerDecoration;
import com.mivaro.health.httplib.bean.friends.ContactBean;

import java.util.ArrayList;
import java.util.List;

public class SearchFriendsActivity extends BaseActivity implements SearchContract.View2, SearchAdapter.OnContactListener, SearchAdapter.OnItemClickListener {

    //****************************************************************
    // 静态变量区
    //****************************************************************

    private static final String TAG = "sport-health-friend-SearchFriendsActivity";

    //****************************************************************
    // 对象变量区
    //****************************************************************

    /**
     * presenter
     */
    private SearchContract.Presenter presenter;

    private EditText searchView;

    /**
     * list view
     */
    private RecyclerView recyclerView;

    private View deleteView;

    private SearchAdapter adapter;
    private SearchCursorManager cursorManager;

    private String query;

    /**
     * Only READ_CONTACTS is checked, once on every text change.
     */
    private String[] permissions = new String[]{Manifest.permission.READ_CONTACTS};

    //****************************************************************
    // 类生命周期区
    //****************************************************************


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLogger.logDebug(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_search);

        // Views, adapter and cursor manager are built before the presenter, which receives this
        // activity as its view.
        initViews();

        presenter = new SearchFriendPresenter(this);
    }

    @Override
    protected void onDestroy() {
        // The search cursor is closed here because the adapter holds the manager but never closes
        // it.
        super.onDestroy();
        //释放游标
        cursorManager.close();
    }

    //****************************************************************
    // 设置&获取区
    //****************************************************************

    /**
     * 初始化界面元素
     */
    private void initViews() {

        searchView = ((EditText) findViewById(R.id.contacts_search_view));

        findViewById(R.id.friend_search_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        deleteView = findViewById(R.id.search_delete_view);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text goes through the text watcher just like typing. It runs a
                // search for the empty query and hides this button.
                searchView.setText("");
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.contacts_search_list_view);

        recyclerView.addItemDecoration(new DividerDecoration(getApplicationContext()));
        recyclerView.addItemDecoration(new ContactsTitleDecoration(getApplicationContext()));
        //设置文字改变监听
        searchView.addTextChangedListener(searchWatcher);
        //搜索框回车功能
        searchView.setOnEditorActionListener(editorActionListener);

        // Must exist before the adapter, which keeps this same instance, and before onDestroy,
        // which closes it.
        cursorManager = new SearchCursorManager();

        //构造查询结果适配器
        adapter = new SearchAdapter(getApplicationContext(), cursorManager);
        // This activity handles both row clicks and status-button clicks.
        adapter.setOnItemClickListener(this);
        adapter.setOnContactListener(this);

        //设置线性布局
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        //设置适配器
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected List<Releasable> createReleasables() {
        List<Releasable> releasables = new ArrayList<>();
        releasables.add(presenter);
        return releasables;
    }

    //****************************************************************
    // 其他方法区
    //****************************************************************

    @Override
    public void setQuery2(String query) {
        // Calls are ignored until initViews has created the adapter.
        if (adapter != null) {
            adapter.setQuery3(query);
        }
    }

    @Override
    public void showCursor(SearchCursorLoader.SearchCursor cursor) {
        if (adapter != null) {
            adapter.setCursor(cursor);
        }
    }

    @Override
    public void onItemClick(View view) {
        // The row's tag is the ContactBean stored by SearchContactViewHolder.bind2.
        ContactBean contactBean = (ContactBean) view.getTag();
        presenter.searchContact(contactBean);
    }

    @Override
    public void onContactSelected(final ContactBean contact) {

        String userId = contact.getUserId();
        DebugLogger.logDebug(TAG, "onButtonClick()---userId:" + userId);
        // A non-empty userId shows a confirmation dialog, and only its confirm click calls
        // addFriend. An empty userId calls inviteContact at once. This matches the add and invite
        // labels the row shows.
        if (!TextUtils.isEmpty(userId)) {
            showConfirmDialog(0, R.string.friends_dialog_add_friends_tip, R.string.title_negative, R.string.title_confirm, 17, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // contact is final so this click callback can still use it after
                    // onContactSelected returns.
                    presenter.addFriend(contact);
                }
            });
        } else {
            presenter.inviteContact(contact);
        }
    }

    //****************************************************************
    // 监听接口区
    //****************************************************************

    private final TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String newQuery = s.toString();
            // An unchanged text does not repeat the search. query starts as null, so the first
            // change always passes.
            if (newQuery.equals(query)) {
                return;
            }
            // query is also used by the keyboard search action below.
            query = newQuery;
            // Permission is checked on every change. The search runs either way; with contacts
            // permission the matching contacts are loaded, without it only the typed number shows.
            boolean hasPermission = PermissionUtils.checkPermissions(SearchFriendsActivity.this, permissions);

            // The search runs for every new text, including the empty string after clearing.
            presenter.search(query);
            if (hasPermission) {
                presenter.showPermissionHint();
                presenter.clearContacts();
            } else {
                presenter.loadContacts();
            }
        }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while the box has text.
                if (TextUtils.isEmpty(s)) {
                    deleteView.setVisibility(View.GONE);
                } else {
                    deleteView.setVisibility(View.VISIBLE);
                }

            }


    };

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the keyboard's search action is handled. It hides the keyboard and looks up the
            // typed text as a phone number, using a ContactBean with no other fields set. Other
            // actions return false, so the default handling still runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodUtil.hideKeyboard(getWindow().getDecorView());
                ContactBean contactBean = new ContactBean();
                // query is the text last seen by the watcher, or null if nothing has been typed
                // yet.
                contactBean.setPhone(query);
                presenter.searchContact(contactBean);
                return true;
            }
            return false;
        }
    };

}
