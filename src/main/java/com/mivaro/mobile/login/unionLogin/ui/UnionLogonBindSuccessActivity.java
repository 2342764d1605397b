package com.mivaro.mobile.login.unionLogin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.login.LoginBaseActivity;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.unionLogin.model.UnionLogonModel;

/**
 * 绑定成功页: the third-party account is now bound to the phone. "Sign in" hands the access token
 * and scene of the binding back (RESULT_OK), with which the sign-in screen signs the user in.
 */
public class UnionLogonBindSuccessActivity extends LoginBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showContentView(R.layout.activity_unionlogon_bind_success, true);
        setHeaderActionVisible(false);
        setTitleRes(R.string.unionlogon_bind_success_title);
        final Intent intent = getIntent();
        UnionLogonModel model = (UnionLogonModel) intent.getSerializableExtra("model");
        String nickName = model == null ? "" : model.nickName;
        ((TextView) findViewById(R.id.tv_bind_success_message)).setText(
                getString(R.string.unionlogon_bind_success_message, nickName, intent.getStringExtra("account")));
        findViewById(R.id.btn_bind_success_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("accessToken", intent.getStringExtra("accessToken"));
                data.putExtra("scene", intent.getStringExtra("scene"));
                data.putExtra("account", intent.getStringExtra("account"));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public String getPageName() {
        return getString(R.string.unionlogon_bind_success_title);
    }
}
