/*
 * Gives module page routers a login gate: a page jump runs at once when the user is logged in, or
 * else after a login flow reports back. Each instance registers itself on the event bus when it is
 * built. Pending login callbacks for non-activity contexts wait in a list guarded by the instance
 * lock. gotoLogin fills that list and opens the login page once, and the next UserEvent drains the
 * list and tells every waiting listener whether the user is now logged in.
 */
package com.mivaro.mobile.pageroute;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.module.BaseModule;
import com.mivaro.service.ebuy.service.base.event.EventBusProvider;
import com.mivaro.service.ebuy.service.base.event.EventBusSubscriber;
import com.mivaro.service.ebuy.service.base.event.ExitAppEvent;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.user.LoginListener;
import com.mivaro.service.ebuy.service.user.UserService;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有模块页面路由基类，主要是登陆功能
 */
public abstract class BasePageRouter extends PRer implements EventBusSubscriber {

    /**
     * Callbacks waiting on a login opened from a non-activity context; created lazily, and
     * non-empty only while such a login page is pending.
     */
    private List<LoginListener> mLoginListenerList;

    /**
     * Registering here gives every subclass instance user events with no extra call, and the
     * isRegistered check keeps a repeated registerEventBus call from registering twice.
     */
    public BasePageRouter() {
        registerEventBus();
    }

    protected void registerEventBus() {
        if (!EventBusProvider.isRegistered(this)) {
            EventBusProvider.register(this);
        }
    }

    @Override
    public void onSuningEvent(UserEvent event) {
        List<LoginListener> listeners;
        synchronized (this) {
            if (mLoginListenerList == null || mLoginListenerList.isEmpty()) {
                return;
            }
            // The list is copied and cleared under the lock and the callbacks run outside it, so a
            // listener that starts another login adds to the emptied list rather than the one
            // being looped over.
            listeners = new ArrayList<LoginListener>(mLoginListenerList);
            mLoginListenerList.clear();
        }
        // Only success or cancel is reported, chosen by the login state when the event arrives
        // whatever the event holds; RESULT_FAIL is never sent from here.
        int loginCode = LoginInvoke.RESULT_CANCEL;
        if (isLogin()) {
            loginCode = LoginInvoke.RESULT_SUCCESS;
        }
        for (LoginListener loginListener : listeners) {
            if (loginListener != null) {
                loginListener.onLoginResult(loginCode);
            }
        }
    }

    @Override
    public void onSuningEvent(ExitAppEvent event) {

    }

    /**
     * 跳转前需要登录后才可以跳转
     *
     * @param context     启动页面上下文
     * @param loginInvoke 是否成功回调
     */
    protected void pageSkipLogin(Context context, final LoginInvoke loginInvoke
    ) {
        if (isLogin()) {
            loginInvoke.invoke(LoginInvoke.RESULT_SUCCESS);
        } else {
            gotoLogin(context, new LoginListener() {

                @Override
                public void onLoginResult(int loginCode) {
                    loginInvoke.invoke(loginCode);
                }
            }, null);
        }
    }

    /**
     * 是否登录过
     */
    protected boolean isLogin() {
        UserService userService = BaseModule.getUserService();
        if (userService != null) {
            return userService.isLogin();
        }
        return false;
    }

    /**
     * A SuningBaseActivity context runs its own login flow with the listener; other contexts share
     * the pending list, so two jumps made while one login page is open wait on the same event
     * instead of opening a second page.
     */
    private synchronized void gotoLogin(Context context, LoginListener loginListener, String tips) {
        if (context instanceof SuningBaseActivity) {
            SuningBaseActivity activity = (SuningBaseActivity) context;
            activity.gotoLogin(loginListener, tips, null);
        } else {
            if (mLoginListenerList == null) {
                mLoginListenerList = new ArrayList<LoginListener>();
            } else if (!mLoginListenerList.isEmpty()) {
                // 登录页已在打开中，只追加回调
                if (!mLoginListenerList.contains(loginListener)) {
                    mLoginListenerList.add(loginListener);
                }
                return;
            }
            // When the user is already logged in, no page opens and the listener hears success at
            // once; a null listener is skipped.
            if (!isLogin()) {
                mLoginListenerList.add(loginListener);
                Bundle extras = new Bundle();
                if (!TextUtils.isEmpty(tips)) {
                    extras.putString("loginId", tips);
                }
                BaseModule.pageRouter(context, 0, 1052, null);
            } else if (loginListener != null) {
                loginListener.onLoginResult(LoginInvoke.RESULT_SUCCESS);
            }
        }
    }

    public interface LoginInvoke {

        /**
         * 登录成功
         */
        int RESULT_SUCCESS = 1;

        /**
         * 登录失败
         */
        int RESULT_FAIL = 2;

        /**
         * 取消登录
         */
        int RESULT_CANCEL = 3;

        void invoke(int loginCode);
    }
}
