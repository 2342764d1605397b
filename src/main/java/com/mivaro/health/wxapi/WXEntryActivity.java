package com.mivaro.health.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.mivaro.health.commonlib.utils.ShareUtils;
import com.mivaro.mobile.login.LoginContext;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat calls this screen back with the answer of a request. The answer of a sign-in request
 * (SendAuth) goes to the sign-in screen's handler: message 4 with the auth code when the user
 * agreed, message 5 otherwise.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareUtils.getWxApi(getApplicationContext()).handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        ShareUtils.getWxApi(getApplicationContext()).handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Handler handler = LoginContext.getInstance().getMainHandler();
        if (resp instanceof SendAuth.Resp && handler != null) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                handler.obtainMessage(4, ((SendAuth.Resp) resp).code).sendToTarget();
            } else {
                handler.sendEmptyMessage(5);
            }
        }
        finish();
    }
}
