/*
 * Contract for wrapping one indicator key, its raw value and its boundary strings into a
 * BodyFatWeighIndicatorInfo.
 */
package com.mivaro.health.database.syncdata.health.DataConvertStrategy.factory;

import com.mivaro.health.database.bean.BodyFatWeighIndicatorInfo;

import java.util.List;

public interface BodyFatConvertStrategy {

    /**
     * 将每一项指标值包装进对象中
     * */
    public BodyFatWeighIndicatorInfo convert(String key, String value, List<String> rangs);
}
