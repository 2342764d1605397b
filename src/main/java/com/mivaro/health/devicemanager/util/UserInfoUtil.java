package com.mivaro.health.devicemanager.util;

/**
 * 用户信息工具类，同 UserInfoHelper.UserInfoUtil
 */
public class UserInfoUtil extends UserInfoHelper.UserInfoUtil {
}
