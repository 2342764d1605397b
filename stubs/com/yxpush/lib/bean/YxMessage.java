package com.yxpush.lib.bean;

/**
 * Stand-in for the vendor push SDK's message: actionType "1" = action code, "2" = web page URL.
 */
public class YxMessage {

    private final String actionType;
    private final String action;

    public YxMessage(String actionType, String action) {
        this.actionType = actionType;
        this.action = action;
    }

    public String getActionType() {
        return actionType;
    }

    public String getAction() {
        return action;
    }

    @Override
    public String toString() {
        return "YxMessage{actionType=" + actionType + ", action=" + action + "}";
    }
}
