/*
 * Yes/no dialog for a friend request: cancel passes the stored request parameter to the
 * presenter's ignore call and OK passes it to the accept call. The host sets the presenter and the
 * parameter after construction, and the listeners read both fields only when a button is tapped.
 */
package com.mivaro.health.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.mivaro.health.activity.presenter.FriendRequestPresenter;
import com.mivaro.health.commonlib.base.CommonAlertDialog;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.friends.DealFriendApplyParam;
import com.mivaro.mobile.yunxin.depend.R;

/**
 * 朋友申请对话框
 *
 */
public class FriendApplyDialog extends CommonAlertDialog {
    public static final String TAG = "YX_" + FriendApplyDialog.class.getSimpleName();
    private DealFriendApplyParam param;
    private FriendRequestPresenter presenter;
    private Context context;

    public FriendApplyDialog(Context context) {
        this(context, R.style.selector_dialog);
    }

    public FriendApplyDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initButtons();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DebugLogger.logDebug(TAG, "onCreate");
    }

    /**
     * Runs in the constructor, before any setter. Each listener checks presenter at click time, so
     * a tap with no presenter set does nothing instead of throwing.
     */
    private void initButtons() {
        setNegativeButtonRes(R.string.app_dialog_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != presenter) {
                    presenter.ignoreFriendRequest(param);
                }
            }
        });
        setPositiveButtonRes(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != presenter) {
                    presenter.acceptFriendRequest(param);
                }
            }
        });
    }

    public void setPresenter(FriendRequestPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The presenter writes the accept or ignore status into this same object before it submits it.
     */
    public void setParam(DealFriendApplyParam param) {
        this.param = param;
    }
}
