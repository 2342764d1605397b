package com.mivaro.health.database.bean.feedback;

import android.support.annotation.Keep;

/**
 * 操作反馈回复列表查询请求Bean实体
 */
@Keep
public class FeedbackReplyListQueryParam {

    /**
     * 反馈ID
     */
    public long feedbackId;

    /**
     * 回复列表选取开始下标
     */
    public long start;

    /**
     * 本次返回的回复数
     */
    public int back;

}
