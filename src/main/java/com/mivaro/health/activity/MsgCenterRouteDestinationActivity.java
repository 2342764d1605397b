/*
 * Activity opened from a message-center route that reads a JSON payload from its intent and
 * decides whether to check a friend request or a body-data distribution, then has the presenter
 * query the server state. The presenter answers through RouteView in one of two ways: it shows one
 * of the two dialogs, whose dismissal finishes the activity, or it closes the route directly. The
 * activity owns the presenter, hands it to the base class as a releasable, and dismisses any
 * visible dialog on destroy.
 */
package com.mivaro.health.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.mivaro.health.activity.presenter.FriendRequestPresenter;
import com.mivaro.health.activity.presenter.FriendRequestPresenterImpl;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.friends.DealFriendApplyParam;
import com.mivaro.mobile.yunxin.depend.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心路由结束界面
 *
 */
public class MsgCenterRouteDestinationActivity extends BaseActivity implements RouteView {

    public static final String TAG = "MsgCenterRouteDestinationActivity";

    private FriendApplyDialog friendApplyDialog;        // 新朋友请求对话框
    private BodyDataDistributionDialog bodyDataDialog;  // 身体数据分发对话框
    /**
     * hideTip fills applyId, nickName and weight from the payload, and the show methods read them
     * later to build the dialog messages, so hideTip must run before either show method is called.
     */
    private String applyId;
    private String nickName;
    private double weight;
    private FriendRequestPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_activity);

        hideTip();
    }

    /**
     * Releasing the presenter sets its view to null, so network callbacks that arrive late no
     * longer reach this activity.
     */
    @Override
    protected List<Releasable> createReleasables() {
        List<Releasable> releasables = new ArrayList<>();
        releasables.add(presenter);
        return releasables;
    }

    /**
     * 解析路由参数并查询申请状态
     */
    private void hideTip() {
        // 判断请求有效性
        Intent intent = getIntent();
        if (null == intent) {
            return;
        }
        presenter = new FriendRequestPresenterImpl(this);

        String source = intent.getStringExtra("source");            // 启动者
        String adTypeCode = intent.getStringExtra("adTypeCode");    // 广告类型
        // The payload comes from the extra named adId. For example,
        // {"applyId":"a1","nickName":"n1","weight":60.5} together with the body-data ad type sets
        // weight to 60.5 and queries the state for a1.
        String params = intent.getStringExtra("adId");              // 服务请求的必要参数
        Bundle bundle = intent.getBundleExtra("params");
        try {
            // A malformed payload, or a missing applyId or nickName (or a missing weight on the
            // body-data path), throws JSONException, which logs the error and finishes the
            // activity.
            JSONObject jsonObject = new JSONObject(params);
            applyId = jsonObject.getString("applyId");
            nickName = jsonObject.getString("nickName");

            // An ad type that matches neither configured code still parses the payload but starts
            // no query.
            if (TextUtils.equals(adTypeCode, YunXinConfig.getInstance().getAdTypeCodeForBodyDataDistribution())) {
                weight = jsonObject.getDouble("weight");
                presenter.queryBodyDataDistributionState(applyId);
            } else if (TextUtils.equals(adTypeCode, YunXinConfig.getInstance().getAdTypeCodeForFriendsRequest())) {
                presenter.queryFriendRequestState(applyId);
            }
        } catch (JSONException e) {
            DebugLogger.logError(TAG, "initData: parse params error: " + e.getMessage());
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void showFriendApplyDialog() {
        // 如果还没被受理，那么就显示对话框, 后续的操作以对话框中的点击事件为准
        DealFriendApplyParam param = new DealFriendApplyParam();
        param.setApplyId(applyId);
        String message = getString(R.string.accept_friend_request_or_not, nickName);
        friendApplyDialog = new FriendApplyDialog(this);
        friendApplyDialog.setPresenter(presenter);
        friendApplyDialog.setParam(param);
        friendApplyDialog.setMessage(message);
        // Dismissing the dialog, however that happens, ends the route activity.
        friendApplyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        friendApplyDialog.show();
    }

    @Override
    public void showBodyDataDialog() {
        String message = getString(R.string.accept_body_data_distribution_or_not, nickName, weight);
        bodyDataDialog = new BodyDataDistributionDialog(this);
        bodyDataDialog.setPresenter(presenter);
        bodyDataDialog.setApplyId(applyId);
        bodyDataDialog.setMessage(message);
        bodyDataDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        bodyDataDialog.show();
    }

    @Override
    public void closeRoute() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Visible dialogs are dismissed before the activity is destroyed. Dismissal fires the
        // onDismiss listener, which calls finish on an activity that is already finishing.
        if (null != friendApplyDialog && friendApplyDialog.isShowing()) {
            friendApplyDialog.dismiss();
            friendApplyDialog = null;
        }
        if (null != bodyDataDialog && bodyDataDialog.isShowing()) {
            bodyDataDialog.dismiss();
            bodyDataDialog = null;
        }
        super.onDestroy();
    }
}
