package com.mivaro.mobile.login.unionLogin.ui;

/**
 * 云付宝账号绑定手机: the binding screen for an EppProvider account (its own SMS type,
 * REG_UNION_EPP, is chosen by the binding screen itself).
 */
public class UnionLogonBindYFBPhoneActivity1 extends UnionLogonBindPhoneActivity1 {
}
