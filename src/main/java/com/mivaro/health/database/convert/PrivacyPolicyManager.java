/*
 * Supplies registered listeners with a map from policy flag to PrivacyPoliciesBean through a
 * single shared instance. loadPolicies and confirmPolicies record whether the user has confirmed.
 * When the network is up, they fetch from the server, using a user-specific request when confirmed
 * and a general one otherwise. An offline device, a failed request or an empty result falls back
 * to entries built locally from PolicyEnum. Adding the first listener registers a connectivity
 * broadcast receiver and removing the last one unregisters it. Whenever connectivity changes in
 * between, the last request is repeated, so listeners move from local to server data once the
 * network returns.
 */
package com.mivaro.health.database.convert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.mivaro.health.commonlib.Constants.PolicyEnum;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.httplib.bean.other.HttpPrivacyPoliciesResponseBean;
import com.mivaro.health.httplib.bean.other.PrivacyPoliciesBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrivacyPolicyManager {

    public final static String TAG = "e";
    private static volatile PrivacyPolicyManager INSTANCE;
    /**
     * Last known connectivity state; the receiver compares against it so that only real changes
     * trigger a new request.
     */
    private boolean networkConnected;
    // 用户是否已确认
    private boolean userConfirmed;
    private List<PolicyListener> listeners = new ArrayList<>();

    /**
     * Double-checked locking; the volatile field ensures no thread sees a partly constructed
     * instance.
     */
    public static PrivacyPolicyManager getInstance() {
        if (INSTANCE == null) {
            synchronized (PrivacyPolicyManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PrivacyPolicyManager();
                }
            }
        }
        return INSTANCE;
    }

    private PrivacyPolicyManager() {
    }

    public void loadPolicies() {
        requestPolicies(false);
    }

    public void confirmPolicies() {
        requestPolicies(true);
    }



    private void requestPolicies(boolean confirm) {
        // Stored before the network check, so later receiver-driven requests reuse the most recent
        // caller's choice.
        userConfirmed = confirm;
        if (NetworkUtils.isNetworkConnected(AppUtils2.getContext())) {
            DebugLogger.logDebug(TAG, "getPrivacyPolicyInfo: getPrivacyPolicyInfoRemote mIsUserConfirmed: "  + userConfirmed);
            // Both outcomes end in notifyListeners: success passes the server map, and failure
            // rebuilds the local map.
            fetchRemotePolicies(confirm, new PolicyCallback() {
                @Override
                public void onSuccess(Object result) {
                    // PolicyCallback is used raw here, so the result arrives as Object and is cast
                    // back to the map built in handleResponse.
                    notifyListeners((Map<Integer, PrivacyPoliciesBean>) result);
                }

                @Override
                public void onFailure(String msg) {
                    loadLocalPolicies();
                }
            });
        } else {
            DebugLogger.logDebug(TAG, "getPrivacyPolicyInfo: getPrivacyPolicyInfoLocal mIsUserConfirmed: " + userConfirmed);
            loadLocalPolicies();
        }
    }

    /**
     * 本地政策
     */
    private void loadLocalPolicies() {
        // Builds one bean per PolicyEnum constant keyed by its type; if two constants share a
        // type, the later one replaces the earlier.
        final Map<Integer, PrivacyPoliciesBean> policyMap = new HashMap<>();
        PrivacyPoliciesBean policyBean;
        for (PolicyEnum policyEnum : PolicyEnum.values()) {
            policyBean = new PrivacyPoliciesBean();
            policyBean.setH5Url(policyEnum.getLocalUrl());
            policyBean.setName(policyEnum.getTitle());
            policyBean.setPolicyFlag(policyEnum.getType());
            policyMap.put(policyEnum.getType(), policyBean);
        }
        notifyListeners(policyMap);
    }

    /**
     * 获取远程政策
     *
     * @param confirm  用户是否已确认
     * @param callback PolicyCallback
     */
    private void fetchRemotePolicies(boolean confirm, final PolicyCallback callback) {
        SyncCallback syncCallBack = new SyncCallback() {
            @Override
            public void doSuccess(Object o) {
                handleResponse((HttpPrivacyPoliciesResponseBean) o);
            }
            public void handleResponse(HttpPrivacyPoliciesResponseBean privacyPoliciesResponseBean) {
                List<PrivacyPoliciesBean> list = privacyPoliciesResponseBean.getPrivacyPolicyList();
                // A missing or empty list is reported as failure so the caller falls back to local
                // policies instead of notifying with an empty map.
                if (null == list || list.size() == 0) {
                    if (callback != null) {
                        callback.onFailure("result is empty");
                    }
                    return;
                }

                Map<Integer, PrivacyPoliciesBean> mPoliciesBeanMap = new HashMap<>();
                for (int i = 0; i < list.size(); i++) {
                    PrivacyPoliciesBean bean = list.get(i);
                    // Keyed by policy flag; if two server entries share a flag, the one later in
                    // the list wins, e.g. entries A then B with flag 1 leave only B.
                    mPoliciesBeanMap.put(bean.getPolicyFlag(), bean);
                }
                if (mPoliciesBeanMap.size() > 0) {
                    if (callback != null) {
                        callback.onSuccess(mPoliciesBeanMap);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure("result is empty!");
                    }
                }

            }

            @Override
            public void doFail(Exception e, String msg) {
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }
        };
        // A confirmed user gets the user-specific latest policy; otherwise the general latest
        // policy info is requested.
        if (confirm) {
            SyncDataManager.getInstance().getUserRecentPrivacyPolicy(syncCallBack);
        } else {
            SyncDataManager.getInstance().getRecentPrivacyInfo(syncCallBack);
        }
    }

    /**
     * 监听政策
     */
    public void addListener(PolicyListener listener) {
        if (listener == null) return;
        // A listener already present is ignored, so the same listener is never notified twice per
        // update.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            // The receiver is registered only when the list goes from empty to one listener, so it
            // is never registered twice. Connectivity is sampled first, so an initial broadcast
            // reporting the same state triggers no request.
            if (listeners.size() == 1) {
                networkConnected = NetworkUtils.isNetworkConnected(AppUtils2.getContext());
                registerNetworkReceiver();
            }
        }
    }

    public void removeListener(PolicyListener listener) {
        if (listener == null) return;
        if (listeners.contains(listener)) {
            listeners.remove(listener);
            // Unregisters only when the last listener leaves, matching the single registration;
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered.
            if (listeners.size() == 0) {
                unregisterNetworkReceiver();
            }
        }

    }

    private void notifyListeners(Map<Integer, PrivacyPoliciesBean> policyMap) {
        DebugLogger.logDebug(TAG, "notifyAllListeners: policiesBeanMap - " + policyMap.toString());
        for (PolicyListener listener : listeners) {
            // Each listener receives the full map, not a difference from the previous one.
            listener.onPoliciesChanged(policyMap);
        }
    }

    /**
     * 网络回调
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLogger.logDebug(TAG, "networkChangeReceiver isConnected: " + NetworkUtils.isNetworkConnected(AppUtils2.getContext()));
            boolean connected = NetworkUtils.isNetworkConnected(AppUtils2.getContext());
            if (networkConnected != connected) {
                networkConnected = connected;
                requestPolicies(userConfirmed);
            }
        }
    };

    private void registerNetworkReceiver() {
        DebugLogger.logDebug(TAG, "registerNetWorkChangeReceiver: ");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registers and unregisters through the same AppUtils2 context, which is required for
        // unregisterReceiver to find the receiver.
        AppUtils2.getContext().registerReceiver(networkReceiver, intentFilter);
    }

    private void unregisterNetworkReceiver() {
        DebugLogger.logDebug(TAG, "unRegisterNetWorkChangeReceiver: ");
        AppUtils2.getContext().unregisterReceiver(networkReceiver);
    }

    public interface PolicyListener {
        void onPoliciesChanged(Map<Integer, PrivacyPoliciesBean> policyMap);
    }

    /**
     * Only used internally to report the remote fetch result back to requestPolicies.
     */
    interface PolicyCallback<T> {
        void onSuccess(T result);

        void onFailure(String msg);
    }
}
