/*
 * Wraps a list of NonBiuUserBean entries in one object; the setter keeps the given list reference,
 * which stays null until set.
 */
package com.mivaro.health.httplib.bean.friends;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class ContactReqBean {
    private List<NonBiuUserBean> addressList;

    public List<NonBiuUserBean> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<NonBiuUserBean> addressList) {
        this.addressList = addressList;
    }
}
