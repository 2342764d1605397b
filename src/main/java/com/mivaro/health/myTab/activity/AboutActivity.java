/*
 * Shows the About screen with the app version, a contact entry and a delete-account entry. Tapping
 * contact calls ServicePhonePresenter.callServicePhone. onError, the StringCallback method, keeps
 * the string it receives as the number and opens a dialog whose confirm button launches the
 * dialer. The delete-account entry opens a web page in WebViewDeleteAccountActivity. The presenter
 * is handed back through createReleasables, and onDestroy dismisses a dialog that is still
 * showing.
 */
package com.mivaro.health.myTab.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.health.R;
import com.mivaro.health.commonlib.EnvConfig;
import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.view.MessageDialog;
import com.mivaro.health.myTab.mvp.callbacks.StringCallback;
import com.mivaro.health.myTab.mvp.presenter.ServicePhonePresenter;
import com.mivaro.health.ui.webview.WebViewDeleteAccountActivity;

import java.util.ArrayList;
import java.util.List;

public class AboutActivity extends BaseActivity implements View.OnClickListener, StringCallback
{
    private static final String TAG = "AboutActivity";
    private RelativeLayout contactUsLayout;
    private ImageView logoView;
    private TextView versionText;
    private View deleteAccountView;

    private MessageDialog callDialog;
    private ServicePhonePresenter presenter;
    /**
     * Set in onError before the dialog that can dial it is built, so hideTip dials the string from
     * the latest onError call.
     */
    private String phoneNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initViews();
        initData();
    }

    public void initViews() {
        contactUsLayout = (RelativeLayout) findViewById(R.id.rela_contact_us);
        deleteAccountView = findViewById(R.id.rela_delete_account);
        contactUsLayout.setOnClickListener(this);
        deleteAccountView.setOnClickListener(this);
        logoView = (ImageView) findViewById(R.id.iv_logo);
        logoView.setOnClickListener(this);
        versionText = (TextView) findViewById(R.id.tv_version_name);
        // The label is the version name with a V in front, for example 1.2.0 becomes V1.2.0.
        versionText.setText("V" + AppUtils2.getVersionName());

    }

    private void initData() {
        presenter = new ServicePhonePresenter(this);
        // Production shows the plain title, and other environments append the Env value's text to
        // it.
        if (EnvConfig.getEnv() == HealthConfig.Env.PRD) {
            setTitleText("关于");
        } else {
            setTitleText("关于" + EnvConfig.getEnv().toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rela_contact_us:
                presenter.callServicePhone();
                break;
            // Logo taps are registered but do nothing.
            case R.id.iv_logo:
                break;
            case R.id.rela_delete_account:
                openDeleteAccount();
                break;
        }
    }

    private void openDeleteAccount() {
        Intent intent = new Intent(this, WebViewDeleteAccountActivity.class);
        intent.putExtra("title", getString(R.string.str_delete_account));
        // A nextTargetUrl query parameter is appended to the configured deleteAccountUrl, so this
        // expects that URL to carry no query string of its own.
        intent.putExtra("url", HealthConfig.getInstance().deleteAccountUrl + "?nextTargetUrl=http://app.example/deleteAccountSuccess");
        startActivity(intent);
    }


    private void hideTip() {
        // ACTION_DIAL only fills in the dialer with the number. The user still places the call, so
        // no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri
                .parse("tel:" + phoneNumber);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so a showing dialog does not outlive its
        // window.
        if (callDialog != null && callDialog.isShowing()) {
            callDialog.dismiss();
            callDialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected List<Releasable> createReleasables() {
        ArrayList<Releasable> list = new ArrayList<>();
        list.add(presenter);
        return list;
    }

    @Override
    public void onError(String errorMsg) {
        // The received string serves as both the dialog message and the number that is dialled.
        phoneNumber = errorMsg;
        callDialog = new MessageDialog(AboutActivity.this);
        callDialog.setMessage(errorMsg);
        callDialog.setNegativeButtonRes(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消
            }
        });
        callDialog.setPositiveButtonRes(R.string.call,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTip();
            }
        });
        callDialog.show();
    }
}
