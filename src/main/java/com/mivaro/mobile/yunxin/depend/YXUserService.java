/*
 * Keeps a process-wide cache of the logged-in user's profile fields and hands them out as a string
 * map keyed by the YunXinConstant.YXUser names. isLogin() asks the "user" service from
 * ServiceLocator whether a user is logged in and, if so, copies that service's profile bean into
 * the cached strings through setParams. getUserInfo, queryUserInfo, getUserId and getUserAccount
 * only read those cached strings, so they show whatever the latest isLogin or setParams call
 * stored. Events given to updateMessage are logged and then posted to the event bus.
 */
package com.mivaro.mobile.yunxin.depend;

import android.app.Application;
import android.text.TextUtils;

import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.service.bean.UserInfoBean;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.service.ebuy.service.base.event.EventBusProvider;
import com.mivaro.service.ebuy.service.base.event.MessageEvent;
import com.mivaro.service.ebuy.service.user.model.UserInfo;

import java.util.HashMap;

public class YXUserService {
    public static final String TAG = YunXinConstant.TAG + YXUserService.class.getSimpleName();

    /**
     * Created lazily by getInstance, which is synchronized, so concurrent first calls still share
     * one instance.
     */
    private static YXUserService userService;

    public interface GetUserInfoResultListener {
        /**
         * 获取用户信息，请求成功
         */
        void onSuccess(HashMap<String, String> data);

        /**
         * 获取用户信息，请求失败
         */
        void onFailed(int errorCode, String errorMsg);
    }

    public interface LoginResultListener {
        /**
         * 自定义登录，登录回调
         */
        void onLoginResult(int loginResult);
    }

    /**
     * Looked up once, in the constructor, under the key "user" and cast to UserService2; every
     * later login check goes through it.
     */
    private UserService2 healthUserService;

    /**
     * Overwritten by each isLogin() call and by setLogin.
     */
    private boolean isLogin = false;

    private UserInfo userInfo;
    /**
     * Null until the first setParams call; after any setParams call with a non-null argument, each
     * of these strings is either a value or "" and never null.
     */
    private String gender;
    private String nickName;
    private String email;
    private String custNum;
    private String headImageUrl;
    private String custLevelNum;
    private String logonIdTM;
    private String logonId;
    private String userName;
    private String partName;
    private String mobileNum;

    public static synchronized YXUserService getInstance() {
        if (userService == null) {
            userService = new YXUserService();
        }
        return userService;
    }

    private YXUserService() {
        healthUserService = (UserService2) ServiceLocator.getService("user");
    }

    /**
     * Refreshes the cache as a side effect. When the service reports logged out, the cached
     * strings are left as they were, so earlier profile data stays readable.
     */
    public boolean isLogin() {
        isLogin = healthUserService.isLogin();

        DebugLogger.logDebug(TAG, "isLogin: " + isLogin);

        if (isLogin) {
            UserInfoBean bean = healthUserService.getUserInfo();
            if (bean != null) {
                setParams(bean);
            }
        }

        return isLogin;
    }

    public void goToLogin(Object context, LoginResultListener loginResultListener) {

    }

    public boolean isSupperVIP() {
        return false;
    }

    public void queryUserInfo(GetUserInfoResultListener getUserInfoResultListener) {
        // Calls onSuccess at once, on the caller's thread, with a fresh map; onFailed is never
        // called here, and the listener must not be null.
        getUserInfoResultListener.onSuccess(getUserInfo());
    }

    public void initApplication(Application application) {

    }

    public String getUserId() {
        // Returns null if neither isLogin (while logged in) nor setParams has filled the cache
        // yet.
        return custNum;
    }

    public String getUserAccount() {
        return userName;
    }

    /**
     * The map is raw-typed here; queryUserInfo passes it on as HashMap<String, String> through an
     * unchecked conversion.
     */
    public HashMap getUserInfo() {
        return getYXUserInfo();
    }

    /**
     * A null event is dropped without logging or posting; an empty numText is logged as "".
     */
    public void updateMessage(MessageEvent event) {
        if (event != null) {
            DebugLogger.logInfo(TAG, "updateMessage: " + event.messageType);
            DebugLogger.logInfo(TAG, "updateMessage: " + (TextUtils.isEmpty(event.numText) ? "" : event.numText));

            EventBusProvider.postEvent(event);
        }
    }

    /**
     * 设备经度，固定返回 0
     */
    public Double getLongitude() {
        return 0.0;
    }

    public Double getLatitude() {
        // Fixed at 0.0, like the longitude.
        return 0.0;
    }

    public void serSourceFrom(String sourceFrom) {

    }

    /**
     * Logging out clears only the userInfo reference; cached strings such as custNum stay, so
     * getUserId still returns the last id.
     */
    public void setLogin(boolean login) {
        this.isLogin = login;

        if (!login) {
            userInfo = null;
        }
    }

    /**
     * TextUtils.isEmpty is true for null and "", so each missing field becomes "". For example, a
     * null email is stored as "". A null argument leaves every field unchanged.
     */
    public void setParams(UserInfo userInfo) {
        if (userInfo != null) {
            custNum = TextUtils.isEmpty(userInfo.custNum) ? "" : userInfo.custNum;
            headImageUrl = TextUtils.isEmpty(userInfo.headImageUrl) ? "" : userInfo.headImageUrl;
            userName = TextUtils.isEmpty(userInfo.userName) ? "" : userInfo.userName;
            gender = TextUtils.isEmpty(userInfo.gender) ? "" : userInfo.gender;
            partName = TextUtils.isEmpty(userInfo.partName) ? "" : userInfo.partName;
            nickName = TextUtils.isEmpty(userInfo.nickName) ? "" : userInfo.nickName;
            logonId = TextUtils.isEmpty(userInfo.logonId) ? "" : userInfo.logonId;
            logonIdTM = TextUtils.isEmpty(userInfo.logonIdTM) ? "" : userInfo.logonIdTM;
            mobileNum = TextUtils.isEmpty(userInfo.mobileNum) ? "" : userInfo.mobileNum;
            email = TextUtils.isEmpty(userInfo.email) ? "" : userInfo.email;
            custLevelNum = TextUtils.isEmpty(userInfo.custLevelNum) ? "" : userInfo.custLevelNum;
        }
    }

    /**
     * The bean supplies only six fields; the other five are forced to "". So after
     * setParams(UserInfo) stored an email, a later isLogin() that finds a bean replaces that email
     * with "".
     */
    public void setParams(UserInfoBean bean) {
        if (bean != null) {
            custNum = TextUtils.isEmpty(bean.getCustNum()) ? "" : bean.getCustNum();
            headImageUrl = TextUtils.isEmpty(bean.getHeadImg()) ? "" : bean.getHeadImg();
            userName = TextUtils.isEmpty(bean.getUsername()) ? "" : bean.getUsername();
            gender = TextUtils.isEmpty(bean.getuSex()) ? "" : bean.getuSex();
            partName = "";
            nickName = TextUtils.isEmpty(bean.getNickname()) ? "" : bean.getNickname();
            logonId = "";
            logonIdTM = "";
            mobileNum = "";
            email = "";
            custLevelNum = "";
        }
    }

    /**
     * Builds a new map on each call, so callers can change it without touching the cache. The map
     * has twelve keys, and PAY_MEMBER is always "".
     */
    private HashMap<String, String> getYXUserInfo() {
        HashMap<String, String> yxUserInfo = new HashMap<>();

        yxUserInfo.put(YunXinConstant.YXUser.USER_ID, custNum);
        yxUserInfo.put(YunXinConstant.YXUser.USER_NAME, userName);
        yxUserInfo.put(YunXinConstant.YXUser.USER_GENDER, gender);
        yxUserInfo.put(YunXinConstant.YXUser.PART_NAME, partName);
        yxUserInfo.put(YunXinConstant.YXUser.NICK_NAME, nickName);
        yxUserInfo.put(YunXinConstant.YXUser.LOGIN_ID, logonId);
        yxUserInfo.put(YunXinConstant.YXUser.LOGIN_ID_TM, logonIdTM);
        yxUserInfo.put(YunXinConstant.YXUser.HEAD_IMAGE_URL, headImageUrl);
        yxUserInfo.put(YunXinConstant.YXUser.MOBILE_NUM, mobileNum);
        yxUserInfo.put(YunXinConstant.YXUser.EMAIL, email);
        yxUserInfo.put(YunXinConstant.YXUser.USER_LEVEL_NUM, custLevelNum);
        yxUserInfo.put(YunXinConstant.YXUser.PAY_MEMBER, "");

        DebugLogger.logDebug(TAG, "custNum= " + custNum);

        return yxUserInfo;
    }
}
