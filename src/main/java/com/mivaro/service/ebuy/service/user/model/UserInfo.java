package com.mivaro.service.ebuy.service.user.model;

/**
 * Profile of the logged-in member.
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
