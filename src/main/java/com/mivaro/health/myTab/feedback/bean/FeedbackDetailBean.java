package com.mivaro.health.myTab.feedback.bean;

import android.text.TextUtils;

import com.mivaro.health.database.convert.DateUtils2;

import java.util.ArrayList;

public class FeedbackDetailBean {

    public long happenedTimeMs;  //反馈时间  毫秒

    public String description; //反馈描述
    public String feedbackReply; //客服回复

    public String feedbackType; //反馈类型
    public String feedbackStatus; //反馈状态
    public boolean read;

    public ArrayList<String> imgurlList;

    public long feedbackId; //消息id
    public long replyTimeMs; //回复时间

    public boolean isFirstSubmit; // the first submission (true) or a reply
    public long replyId; // id of a reply, the start of the next page of history

    public String getTimeToShow() {
        return DateUtils2.formatTime(happenedTimeMs);
    }

    public boolean hasReply() {
        return !TextUtils.isEmpty(feedbackReply);
    }

    public boolean isResolved() {
        return feedbackStatus != null && "2".equals(feedbackStatus);
    }
}
