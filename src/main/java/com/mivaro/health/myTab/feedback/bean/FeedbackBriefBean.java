package com.mivaro.health.myTab.feedback.bean;

import com.mivaro.health.database.convert.DateUtils2;

import java.io.Serializable;
import java.util.ArrayList;

public class FeedbackBriefBean implements Serializable, Comparable<FeedbackBriefBean> {

    public String description; //反馈描述 (标题)
    public String feedbackReply; //客服回复
    public String feedbackType; //反馈类型
    public long happenedTimeMs; //反馈时间
    public String imgurl; //反馈图片url
    public ArrayList<String> imgurlList = new ArrayList<>();

    public int readState; //读取状态 0、未读
    public long feedbackId; // 消息id

    public boolean getHasUnread() {
        return readState == 0;
    }

    public String getTimeToShow() {
        return DateUtils2.formatTime(happenedTimeMs);
    }

    // newest first
    @Override
    public int compareTo(FeedbackBriefBean another) {
        if(another == null) return 0;
        if(this.happenedTimeMs < another.happenedTimeMs) {
            return 1;
        }else if(this.happenedTimeMs > another.happenedTimeMs) {
            return -1;
        }else{
            return 0;
        }
    }

}
