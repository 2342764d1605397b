package com.mivaro.health.httplib.bean.owner;

import java.util.List;

/**
 * Body of a request deleting family members.
 */
public class DeleteOwnerReqBean {

    private List<Integer> userIdList;

    public void setUserIdList(List<Integer> userIdList) {
        this.userIdList = userIdList;
    }
}
