package com.mivaro.smarthome.commonlib.model;

/**
 * The signed-in user as the smart-home screens keep it: the account of
 * {@link com.mivaro.health.bean.UserBean} with the body data they send to devices.
 */
public class UserBean extends com.mivaro.health.bean.UserBean {
    public String birthdate;
    public String height;
    public String gender;
    public String weight;
}
