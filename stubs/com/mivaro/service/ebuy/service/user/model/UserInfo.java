package com.mivaro.service.ebuy.service.user.model;

/**
 * Stand-in for the sign-in SDK's member profile (the SDK is not served).
 */
public class UserInfo {
    public String custNum;
    public String headImageUrl;
    public String userName;
    public String gender;
    public String partName;
    public String nickName;
    public String logonId;
    public String logonIdTM;
    public String mobileNum;
    public String email;
    public String custLevelNum;
}
