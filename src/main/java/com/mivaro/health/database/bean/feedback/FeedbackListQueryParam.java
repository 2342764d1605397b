package com.mivaro.health.database.bean.feedback;

import android.support.annotation.Keep;

/**
 * 操作反馈列表查询请求Bean实体
 */
@Keep
public class FeedbackListQueryParam {

    /**
     * 反馈列表选取开始下标
     */
    public long start;

    /**
     * 本次返回的反馈数
     */
    public int back;
}
