package com.mivaro.mobile.login.unionLogin.model;

import java.io.Serializable;

/**
 * The third-party account that asked to be bound to a phone (from the union sign-in reply).
 */
public class UnionLogonModel implements Serializable {

    public String unionId;
    public String nickName;
    public String providerType;
    public String gender;
    public String headimgUrl;
}
