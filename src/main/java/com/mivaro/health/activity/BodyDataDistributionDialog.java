/*
 * Yes/no dialog for a body-data distribution request: cancel asks the presenter to ignore the
 * request and the positive button asks it to accept, both keyed by the apply id. The hosting
 * activity must call setPresenter and setApplyId before a button is tapped, because the listeners
 * read those fields only at click time.
 */
package com.mivaro.health.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.mivaro.health.activity.presenter.FriendRequestPresenter;
import com.mivaro.health.commonlib.base.CommonAlertDialog;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.mobile.yunxin.depend.R;

/**
 * 身体数据分配对话框
 *
 */
public class BodyDataDistributionDialog extends CommonAlertDialog {

    public static final String TAG = "YX_" + BodyDataDistributionDialog.class.getSimpleName();

    private FriendRequestPresenter presenter;
    private String applyId;

    public BodyDataDistributionDialog(Context context) {
        this(context, R.style.selector_dialog);
    }

    public BodyDataDistributionDialog(Context context, int themeResId) {
        super(context, themeResId);
        initButtons();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DebugLogger.logDebug(TAG, "onCreate");
    }

    /**
     * Called from the constructor, so the listeners are bound before any setter runs. They read
     * the fields of this dialog, not copies of their values, so a later setApplyId call still
     * takes effect.
     */
    private void initButtons() {
        setNegativeButtonRes(R.string.app_dialog_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.ignoreBodyDataDistribution(applyId);
            }
        });
        setPositiveButtonRes(R.string.accept, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.acceptBodyDataDistribution(applyId);
            }
        });
    }

    public void setPresenter(FriendRequestPresenter presenter) {
        this.presenter = presenter;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }
}
