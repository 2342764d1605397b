package com.mivaro.health.database.bean.health.VtbleScale;

import android.support.annotation.Keep;

/**
 * The user data a body-composition calculation ran with.
 */
@Keep
public class UserInfoForCalculating {
    private String sex;
    private int age;
    private int code;

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
