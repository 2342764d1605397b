package com.mivaro.health.httplib.bean.friends;

/**
 * Whether a friend request was handled (state 1) and whether the two are friends (1).
 */
public class CheckFriendMessageStateRespBean {

    private int isFriend;
    private int state;

    public int getIsFriend() {
        return isFriend;
    }

    public int getState() {
        return state;
    }
}
