/*
 * Shows a modal that cannot be cancelled and presents a MsgSecretBean: its content becomes the
 * title, its image URL is loaded into the picture view, and a detail button records a click event,
 * routes to the page named by the bean's routing string, then dismisses. The bean and the
 * close-icon listener are read only once, in onCreate, so setMsgSecretInfo and
 * setCancelBtnListener must be called before the dialog is first shown.
 */
package com.mivaro.mobile.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.R;
import com.mivaro.mobile.bean.common.MsgSecretBean;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.module.BaseModule;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.net.URLDecoder;

public class MsgSecretDialog extends AlertDialog {

    private Context mContext;
    /**
     * Runs on the detail button. The routing string is split on "&". The first part is always the
     * route. Only when there are exactly two parts is the second URL-decoded as UTF-8 into the
     * "adId" extra. For example, "home&a%20b" routes to "home" with adId "a b", while "a&b&c"
     * routes to "a" with no extra. A decode failure is logged and routing still happens.
     */
    private View.OnClickListener mDetailBtnOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mMsgSecretInfo != null) {
                StatisticsTools.setClickEvent("2018841007_" + mMsgSecretInfo.getActivityNo());
                String[] attrStrs = null;
                if (!TextUtils.isEmpty(mMsgSecretInfo.getPageRouting())) {
                    attrStrs = mMsgSecretInfo.getPageRouting().split("&");
                }
                if (attrStrs != null) {
                    Bundle bundle = new Bundle();
                    if (attrStrs.length == 2) {
                        try {
                            bundle.putString("adId", URLDecoder.decode(attrStrs[1],"UTF-8"));
                        } catch (Exception e) {
                            SuningLog.e("MsgSecretDialog",e);
                        }
                    }
                    BaseModule.pageRouter(mContext, 0, attrStrs[0], bundle);
                }
            }
            // Dismisses on every tap, even when no bean is set or its routing string is empty.
            dismiss();
        }
    };
    private View.OnClickListener mCancelListener;
    private MsgSecertImageView mMsgSecertImageView;
    private TextView mSecretTitle;
    private Button mSecretDetailBtn;
    private ImageView mCloseImg;
    private MsgSecretBean mMsgSecretInfo;


    public MsgSecretDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public MsgSecretDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_secret);
        initView();
        // Back presses and outside touches do not close the dialog; the detail button or the
        // caller's close-icon listener has to.
        setCancelable(false);
        // Must follow initView, since it writes into the views found there.
        setDialogContext();
    }

    private void initView() {
        mMsgSecertImageView = (MsgSecertImageView) findViewById(R.id.secret_img);
        mSecretTitle = (TextView) findViewById(R.id.secret_title);
        mSecretDetailBtn = (Button) findViewById(R.id.secret_detail);
        mCloseImg = (ImageView) findViewById(R.id.close_img);
        mSecretDetailBtn.setOnClickListener(mDetailBtnOnClickListener);

    }

    private void setDialogContext() {
        if (mMsgSecretInfo != null) {
            mSecretTitle.setText(mMsgSecretInfo.getContent());
            // The close icon gets no listener of its own, so without setCancelBtnListener it does
            // nothing; dismissing on close is up to that listener.
            mCloseImg.setOnClickListener(mCancelListener);
            if (!TextUtils.isEmpty(mMsgSecretInfo.getImpUrl())) {
                Meteor.with(mContext).loadImage(mMsgSecretInfo.getImpUrl(), mMsgSecertImageView);
            }
        }
    }

    public void setCancelBtnListener(View.OnClickListener listener) {
        this.mCancelListener = listener;
    }

    public void setMsgSecretInfo(MsgSecretBean msgSecretInfo) {
        this.mMsgSecretInfo = msgSecretInfo;
    }

    public static MsgSecretDialog createUpgradeDialog(Context context) {
        return new MsgSecretDialog(context);
    }

    /**
     * Converts dp to pixels, rounding to nearest: 10 dp at density 1.5 gives 15 + 0.5 = 15.5,
     * truncated to 15.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
