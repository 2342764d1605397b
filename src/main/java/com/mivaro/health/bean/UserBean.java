/*
 * Serializable record of user profile details, read and written directly through public fields.
 * userId starts as an empty string, the other strings start null, and logonTime starts at 0.
 */
package com.mivaro.health.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class UserBean implements Serializable {
    public long logonTime;
    public String logonId;
    public String nickName;
    public String name;
    public String phoneNo;
    public String sex;
    public String custLevelCN;
    public String achive;
    public String yigouquanBalance;
    public String yifubaoBalance;
    public String accountNo;
    public String userImageURL;
    public String custLevelNum;
    public String userName;
    public String birthDate;
    public String custNum;
    public String memberCardNo;
    public String userId = "";
}
