package com.mivaro.health.database.bean.feedback;

import android.support.annotation.Keep;

/**
 * 提交操作反馈消息POST方法请求参数Bean实体
 */
@Keep
public class SubmitFeedbackReplyPostParam {

    /**
     * 反馈ID
     */
    public long feedbackId;

    /**
     * 回复内容
     */
    public String reply;

    /**
     * 消息来源类型
     */
    public int rtype;
}
