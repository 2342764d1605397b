/*
 * Hosts the my-friends screen: it builds the RecyclerView with FriendsAdapter and two group
 * decorations, creates the presenter, and starts loading once the network check passes. The
 * presenter calls back showFriends or showEmptyState, which switch between the list and a tip
 * layout. Row actions go back through the presenter: agree is sent at once, ignore asks for
 * confirmation first, and swipe deletion shows a loading dialog tagged for its result. Opened with
 * list type 1, tapping a friend offers to return that friend to the caller as the activity result.
 */
package com.mivaro.health.friends.myfriends;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.view.DeleteMaskView;
import com.mivaro.health.commonlib.view.HintDialog;
import com.mivaro.health.commonlib.view.OperableRecyclerView;
import com.mivaro.health.database.constants.LevelCodes;
import com.mivaro.health.friends.R;
import com.mivaro.health.friends.decoration.GroupDividerDecoration;
import com.mivaro.health.friends.decoration.GroupTitleDecoration;
import com.mivaro.health.friends.addfriends.AddFriendsActivity;
import com.mivaro.health.friends.bean.FriendsData;

import java.util.ArrayList;
import java.util.List;

public class MyFriendsActivity extends BaseActivity implements View.OnClickListener, DeleteMaskView.MaskItemClickListener, FriendsContract.FriendsView, FriendsAdapter.OnApplyClickListener, FriendsAdapter.OnFriendClickListener {

    /**
     * Tag that links the delete loading dialog with finishLoading and onResult.
     */
    private static final String TAG_DELETE_FRIEND = "my_friends_delete_key";//删除好友
    private View tipLayout;
    private ImageView tipImage;
    private TextView tipText;
    private OperableRecyclerView recyclerView;
    private ImageView rightImage;

    private FriendsAdapter adapter;
    private Button addFriendButton;
    private FriendsContract.FriendsPresenter presenter;
    private GroupTitleDecoration groupDecoration;
    private GroupDividerDecoration applyDecoration;
    /**
     * Read from the "myfriendslisttype" intent extra; it picks the first load and whether tapping
     * a friend returns a result.
     */
    private int listType = 0;//0:申请列表，1：好友列表

    /**
     * Does nothing; passed as the cancel action of the send-report dialog.
     */
    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_friends);
        initViews();
        initData();
    }

    private void initViews() {
        recyclerView = (OperableRecyclerView) findViewById(R.id.rv_friends);
        rightImage = (ImageView) findViewById(R.id.iv_right_img);
        tipLayout = findViewById(R.id.rl_friends_tip_root);
        addFriendButton = (Button) findViewById(R.id.btn_friends_add_friend);
        tipImage = (ImageView) findViewById(R.id.iv_common_tip_image);
        tipText = (TextView) findViewById(R.id.tv_common_tip_text);

        // The per-row delete mask reports clicks to onDeleteClick with the row position.
        DeleteMaskView maskView = new DeleteMaskView(this);
        recyclerView.setMaskItemLayout(maskView);
        maskView.setMaskItemClickListener(this);

        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(R.drawable.icon_add_friends);
        rightImage.setOnClickListener(this);
        addFriendButton.setOnClickListener(this);
    }


    private void initData() {
        setTitle(R.string.friends_my_friends);
        Intent intent = getIntent();
        if (null != intent) {
            listType = intent.getIntExtra("myfriendslisttype",0);
        }

        groupDecoration = new GroupTitleDecoration(getApplicationContext());
        applyDecoration = new GroupDividerDecoration(getApplicationContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FriendsAdapter();
        adapter.setApplyListener(this);
        adapter.setFriendClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(groupDecoration);
        recyclerView.addItemDecoration(applyDecoration);
        presenter = new FriendsPresenterImpl(this);
        // Offline, the network tip appears and no request is made.
        if (checkNetworkConnected(false)) {
            if (listType == 0) {
                // Type 0 loads applications, which then load friends; type 1 loads friends only,
                // so no application rows appear.
                presenter.loadApplyingRecords();
            } else if (listType == 1) {
                presenter.loadMyFriends();
            }
            showLoadingDialogCancelable(true, 1, "");
        } else {
            showEmptyState(R.drawable.bg_network, R.string.msg_network_not_connected);
        }
    }

    @Override
    protected List<Releasable> createReleasables() {
        // Releasing the presenter clears its view reference, so late network callbacks do not
        // touch this activity.
        ArrayList<Releasable> cancellables = new ArrayList<>();
        cancellables.add(presenter);
        return cancellables;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The toolbar add icon and the empty-state button both open AddFriendsActivity.
        if (viewId == R.id.iv_right_img || viewId == R.id.btn_friends_add_friend) {
            openAddFriends();
        }
    }

    private void openAddFriends() {
        Intent intent = new Intent(this, AddFriendsActivity.class);
        startActivity(intent);
    }

    @Override
    public void showFriends(List friends) {
        hideLoading2();
        // An empty list, such as after the last row is removed, switches to the no-friends tip.
        if (friends.size() == 0) {
            showEmptyState(R.drawable.icon_no_friend, R.string.friends_no_friends_tip);
            return;
        }
        // The decorations get the same list as the adapter so headers and dividers line up with
        // the rows.
        groupDecoration.setGroups(friends);
        applyDecoration.setGroups(friends);
        adapter.setFriends(friends);
    }

    @Override
    public void showEmptyState(int iconResId, int stringResId) {
        hideLoading2();
        // The add button shows only for the no-friends state; the network error hides it.
        if (iconResId == R.drawable.icon_no_friend) {
            addFriendButton.setVisibility(View.VISIBLE);
        } else {
            addFriendButton.setVisibility(View.GONE);
        }
        recyclerView.setVisibility(View.GONE);
        tipLayout.setVisibility(View.VISIBLE);
        tipImage.setImageResource(iconResId);
        tipText.setText(stringResId);
    }

    @Override
    public void onApplyAction(final int position, final int action) {
        // Agree goes through at once; any other action needs confirmation in a dialog first.
        if (action == LevelCodes.levelTwo) {
            presenter.agreeOrIgnoreApply(position, action);
        } else {
            showConfirmDialog(0, R.string.friends_dialog_ignore_friend_applying_tip, R.string.title_negative, R.string.title_confirm, Gravity.CENTER, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.agreeOrIgnoreApply(position, action);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the adapter's reference to this activity as apply listener.
        adapter.setApplyListener(null);
        hideLoading2();
    }

    @Override
    public void onDeleteClick(int position) {
        // The dialog tag is matched again in showDeleteResult and onResult.
        showLoadingDialog(2, getResources().getString(R.string.common_deleting), TAG_DELETE_FRIEND);
        presenter.deleteFriend(position);
    }
    @Override
    public void onFriendClick(int position, final FriendsData friendsData) {
        // Only in friends-only mode; otherwise tapping a friend does nothing.
        if(listType == 1){
            showSendScaleReportDialog(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Returns the tapped friend under "friendinfoforsendscalereport" and closes
                    // the screen.
                    intent.putExtra("friendinfoforsendscalereport", friendsData);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            },emptyClickListener);
        }

    }

    @Override
    public void showDeleteResult(boolean success, String msg) {
        // Ends the tagged delete dialog with the given outcome.
        finishLoading(success, TAG_DELETE_FRIEND);
    }

    @Override
    public void onResult(boolean success, String requestTag) {
        super.onResult(success, requestTag);
        // Only a failed delete shows a toast; other tags and successes get just the base handling.
        if (TAG_DELETE_FRIEND.equals(requestTag) && !success) {
            showLongToastRes(R.string.common_delete_fail);
        }
    }
    /**
     * Plain confirm dialog using the platform OK and Cancel labels with the caller's handlers.
     */
    private void showSendScaleReportDialog(View.OnClickListener confirm,View.OnClickListener cancle) {
        final HintDialog dialog = new HintDialog(this);
        dialog.setMessageRes(R.string.friends_send_scale_report_tip);
        dialog.setPositiveButtonRes(android.R.string.ok,confirm);
        dialog.setNegativeButtonRes(android.R.string.cancel,cancle);
        dialog.show();
    }


}
