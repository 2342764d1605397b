package com.mivaro.mobile;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mivaro.health.commonlib.utils.StatisticsReporter;
import com.mivaro.mobile.components.view.header.HeaderBuilder;
import com.mivaro.newstatistics.tools.StatisticConstant;
import com.mivaro.service.ebuy.SNApplication;
import com.mivaro.service.ebuy.service.base.SuningService;
import com.mivaro.service.ebuy.service.system.NetConnectService;
import com.mivaro.service.ebuy.service.user.LoginListener;

/**
 * Base of the ebuy-style screens (self-pick sites, video, tab host): a content view with or without
 * the standard title bar, the container's services by name, a login that reports back, and page
 * statistics on resume and pause.
 */
public abstract class SuningBaseActivity extends FragmentActivity {
    /** Result codes given to {@link LoginListener#onLoginResult}. */
    public static final int LOGIN_RESULT_SUCCESS = 1;
    public static final int LOGIN_RESULT_FAIL = 2;
    public static final int LOGIN_RESULT_CANCEL = 3;
    static final int REQUEST_LOGIN = 0x5b1;
    static final String LOGIN_ACTIVITY = "com.mivaro.mobile.login.common.ui.LoginActivity";

    private HeaderBuilder headerBuilder;
    private NetConnectService netConnectService;
    private LoginListener pendingLoginListener;

    /** The layout under the standard title bar (back button and title) when {@code withHeader}. */
    public void setContentView(int layoutId, boolean withHeader) {
        if (!withHeader) {
            setContentView(layoutId);
            return;
        }
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        headerBuilder = new HeaderBuilder(this);
        headerBuilder.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        headerBuilder.setTitle(getTitle());
        container.addView(headerBuilder.getHeaderView(), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(getLayoutInflater().inflate(layoutId, container, false), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(container);
    }

    public void setHeaderTitle(CharSequence title) {
        setTitle(title);
        if (headerBuilder != null) {
            headerBuilder.setTitle(title);
        }
    }

    public void setHeaderTitle(int titleRes) {
        setHeaderTitle(getText(titleRes));
    }

    /** The floating shortcut menu of the ebuy container; this app has none, so there is nothing to show or hide. */
    public void setSatelliteMenuVisible(boolean visible) {
    }

    /**
     * A container service by name ("user", "location", "SALE", "device_info", "net_connect"), from the
     * application when it provides them; "net_connect" always answers.
     */
    public SuningService getService(String name) {
        Application app = getApplication();
        SuningService service = null;
        if (app instanceof SNApplication) {
            SNApplication container = (SNApplication) app;
            if ("user".equals(name)) {
                service = container.getUserService();
            } else if ("location".equals(name)) {
                service = container.getLocationService();
            } else if ("SALE".equals(name)) {
                service = container.getSaleService();
            } else if ("device_info".equals(name)) {
                service = container.getDeviceInfoService();
            } else if ("net_connect".equals(name)) {
                service = container.getNetConnectService();
            }
        }
        if (service == null && "net_connect".equals(name)) {
            if (netConnectService == null) {
                netConnectService = new NetConnectService();
                netConnectService.onApplicationCreate(this);
            }
            service = netConnectService;
        }
        return service;
    }

    /**
     * Opens the login screen; the listener hears {@link #LOGIN_RESULT_SUCCESS} when it comes back
     * signed in, else {@link #LOGIN_RESULT_CANCEL}. {@code tips} (an account to prefill) and
     * {@code extras} go to the login screen.
     */
    public void gotoLogin(LoginListener listener, String tips, Bundle extras) {
        Intent intent = new Intent().setClassName(this, LOGIN_ACTIVITY);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!TextUtils.isEmpty(tips)) {
            intent.putExtra("loginId", tips);
        }
        pendingLoginListener = listener;
        try {
            startActivityForResult(intent, REQUEST_LOGIN);
        } catch (android.content.ActivityNotFoundException e) {
            pendingLoginListener = null;
            if (listener != null) {
                listener.onLoginResult(LOGIN_RESULT_FAIL);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN && pendingLoginListener != null) {
            LoginListener listener = pendingLoginListener;
            pendingLoginListener = null;
            listener.onLoginResult(resultCode == RESULT_OK ? LOGIN_RESULT_SUCCESS : LOGIN_RESULT_CANCEL);
        }
    }

    /** The page name sent with the page statistics; the screen's title by default. */
    public String getStatisticsTitle() {
        CharSequence title = getTitle();
        return title == null ? getClass().getSimpleName() : title.toString();
    }

    /** Whether visits of this page are counted. */
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isPagerStatisticsEnable()) {
            StatisticsReporter.reportVisitLog(this, getStatisticsTitle(), StatisticConstant.DataType.ONRESUME);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isPagerStatisticsEnable()) {
            StatisticsReporter.reportVisitLog(this, getStatisticsTitle(), StatisticConstant.DataType.ONPAUSE);
        }
    }
}
