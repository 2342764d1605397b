/*
 * Keeps A/B test split values in shared preferences and refreshes them from the server when the
 * app version changes. updateVersion is the entry point: it either sends an ABTestTask or, if the
 * stored version already matches, only posts the ready event. The listener routes the task result
 * to setABTest, which writes one preference per expId, or clears the previous experiments on
 * failure, and then posts the same event. The getters only read preferences, so they return their
 * defaults until a request has stored values.
 */
package com.mivaro.mobile.manager.abtest;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.util.ApkUtil;
import com.mivaro.service.ebuy.service.base.event.EventBusProvider;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 类描述:AB测试管理者<br>
 */
public class ABTestManager {

    private ABTestManager() {
    }

    //手机版本号,强制改变策略使用
    private String mCurrVersion;
    /**
     * Single shared instance, created on the first getInstance call and reused afterwards.
     */
    private static ABTestManager mInstance;

    public static ABTestManager getInstance() {
        if (null == mInstance) {
            mInstance = new ABTestManager();
        }
        return mInstance;
    }

    /**
     * Must run before a response arrives, because setABTest saves mCurrVersion as the refreshed
     * version; an empty currVersion returns early and leaves the stored values alone.
     */
    public void updateVersion(Context context, String currVersion) {
        if (TextUtils.isEmpty(currVersion)) {
            return;
        }
        mCurrVersion = currVersion;
        String abtestVersion = SuningSP.getInstance().getPreferencesVal("sp_abtestversion", "");
        // The condition reduces to "stored version is empty or differs from currVersion": stored
        // "9.1" with current "9.2" sends a request, while stored "9.2" with current "9.2" only
        // posts the event.
        if (TextUtils.isEmpty(abtestVersion)
                || !TextUtils.isEmpty(abtestVersion)
                && !((abtestVersion).equals(mCurrVersion))) {
            sendABTestRequest(context);
        } else {
            sendABTestBroadCast();
        }
    }

    private void sendABTestBroadCast() {
        // Sticky, so subscribers that register after the refresh still receive the last
        // ABTestEvent(5).
        EventBusProvider.postSticky(new ABTestEvent(5));
    }

    private SuningNetTask.OnResultListener listener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            // Only the task id set in sendABTestRequest is handled, so results of other tasks that
            // share this listener are ignored.
            if (task.getId() == 1091637549) {
                setABTest(result);
            }
        }
    };

    /**
     * Each entry {expId, dstMode, force} is stored as expId -> dstMode, and the event is posted on
     * every path.
     */
    private void setABTest(SuningNetResult result) {
        if (result.isSuccess()) {
            JSONArray jsonArray = (JSONArray) result.getData();
            if (jsonArray != null) {
                int length = jsonArray.length();
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        String expId = jsonArray.optJSONObject(i).optString("expId");
                        String dstMode = jsonArray.optJSONObject(i).optString("dstMode");
                        // With force "1" the mode is flipped: "0" becomes "1" and any other
                        // non-empty value becomes "0". For example, dstMode "2" with force "1" is
                        // stored as "0".
                        String force = jsonArray.optJSONObject(i).optString("force");
                        if (!TextUtils.isEmpty(dstMode)) {
                            //强制改变百分之百到结果到另外的那个状态
                            if ("1".equals(force)) {
                                if ("0".equals(dstMode)) {
                                    dstMode = "1";
                                } else {
                                    dstMode = "0";
                                }
                            }
                            SuningSP.getInstance().putPreferencesVal(expId, dstMode);
                        } else {
                            // An entry without dstMode still overwrites its key with "", so a
                            // value from an earlier response does not survive.
                            SuningSP.getInstance().putPreferencesVal(expId, "");
                        }
                        //保留上次请求到所有expid,方便清空
                        SuningSP.getInstance().putPreferencesVal("sp_abtestvalues", jsonArray.toString());
                        //保留更新到版本号
                        SuningSP.getInstance().putPreferencesVal("sp_abtestversion", mCurrVersion);
                    }
                }
            } else {
                setDefaultABTest();
            }
        } else {
            setDefaultABTest();
        }
        sendABTestBroadCast();
    }

    /**
     * Reads key expId followed by the version name without dots. Version "9.2.1" and expId "expA"
     * give key "expA921", and dstMode is returned when that key is absent.
     */
    public String getABTestValue(Context context, String expId, String dstMode) {
        String versionName = ApkUtil.getVersionName(context);
        if (!TextUtils.isEmpty(versionName)) {
            versionName = versionName.replace(".", "");
        }
        return SuningSP.getInstance().getPreferencesVal(expId + versionName, dstMode);
    }

    /**
     * Removes each expId listed in the last saved array. "sp_abtestvalues" and "sp_abtestversion"
     * themselves are kept, and JSON that cannot be parsed is only logged.
     */
    public void setDefaultABTest() {
        String ABTestValues = SuningSP.getInstance().getPreferencesVal("sp_abtestvalues", "");
        if (!TextUtils.isEmpty(ABTestValues)) {
            try {
                JSONArray jsonArray = new JSONArray(ABTestValues);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String expId = jsonArray.optJSONObject(i).optString("expId");
                    SuningSP.getInstance().removeSP(expId);
                }
            } catch (JSONException e) {
                SuningLog.i(e.toString());
            }
        }
    }

    /**
     * 获取mpABTest分流值
     *
     * @Deprecated getABTestValue(Context context, String expId, String dstMode)
     */
    @Deprecated
    public String getMPTest(Context context) {
        // The deprecated getters all use this same key scheme, each with a fixed prefix and the
        // default "0"; getPinBuyABTest defaults to "" instead.
        String versionName = ApkUtil.getVersionName(context);
        if (!TextUtils.isEmpty(versionName)) {
            versionName = versionName.replace(".", "");
        }
        return SuningSP.getInstance().getPreferencesVal("mpABTest" + versionName, "0");
    }

    /**
     * 获取hwgABTest分流值
     *
     * @Deprecated getABTestValue(Context context, String expId, String dstMode)
     */
    @Deprecated
    public String getHWGTest(Context context) {
        String versionName = ApkUtil.getVersionName(context);
        if (!TextUtils.isEmpty(versionName)) {
            versionName = versionName.replace(".", "");
        }
        return SuningSP.getInstance().getPreferencesVal("hwgABTest" + versionName, "0");
    }


    /**
     * 获取首页分流值
     *
     * @Deprecated getABTestValue(Context context, String expId, String dstMode)
     */
    @Deprecated
    public String getABTest(Context context) {
        String versionName = ApkUtil.getVersionName(context);
        if (!TextUtils.isEmpty(versionName)) {
            versionName = versionName.replace(".", "");
        }
        return SuningSP.getInstance().getPreferencesVal("shouye" + versionName, "0");
    }

    /**
     * 获取购物车分流值
     *
     * @Deprecated getABTestValue(Context context, String expId, String dstMode)
     */
    @Deprecated
    public String getGoShopABTest(Context context) {
        String versionName = ApkUtil.getVersionName(context);
        if (!TextUtils.isEmpty(versionName)) {
            versionName = versionName.replace(".", "");
        }
        return SuningSP.getInstance().getPreferencesVal("goshopAB" + versionName, "0");
    }

    /**
     * 获取商品详情分流值
     *
     * @Deprecated getABTestValue(Context context, String expId, String dstMode)
     */
    @Deprecated
    public String getCommodityABTest(Context context) {
        String versionName = ApkUtil.getVersionName(context);
        if (!TextUtils.isEmpty(versionName)) {
            versionName = versionName.replace(".", "");
        }
        return SuningSP.getInstance().getPreferencesVal("commdityAB" + versionName, "0");
    }


    /**
     * 获取四季页分流值
     *
     * @Deprecated getABTestValue(Context context, String expId, String dstMode)
     */
    @Deprecated
    public String getPinBuyABTest(Context context) {
        String versionName = ApkUtil.getVersionName(context);
        if (!TextUtils.isEmpty(versionName)) {
            versionName = versionName.replace(".", "");
        }
        return SuningSP.getInstance().getPreferencesVal("sijiye" + versionName, "");
    }

    /**
     * A new task is built for each call; the id set here is the one the listener checks before it
     * passes the result to setABTest.
     */
    public void sendABTestRequest(Context context) {
        ABTestTask mGetMPABTask = new ABTestTask(context);
        mGetMPABTask.setId(1091637549);
        mGetMPABTask.setOnResultListener(listener);
        mGetMPABTask.setLoadingType(0);
        mGetMPABTask.execute();
    }

    /**
     * 获取分流信息方法（不分版本）
     *
     * @param tag 唯一
     * @param defaultValue 默认值
     */
    public String getABTestNoVersion(String tag, String defaultValue) {
        // Unlike getABTestValue, the tag is used as the key with no version suffix appended.
        return SuningSP.getInstance().getPreferencesVal(tag, defaultValue);
    }
}
