/*
 * Contract for appending the indicators derived from one measurement and the user's info to a
 * shared list.
 */
package com.mivaro.health.database.syncdata.health.DataConvertStrategy.c;

import com.mivaro.health.database.bean.BodyFatWeighIndicatorInfo;
import com.mivaro.health.database.bean.health.VtbleScale.UserInfoForCalculating;

import java.util.List;

/**
 * <p>
 * 描述：详情转换器接口
 */

public interface DetailConverter<K> {
	void convert(K data, UserInfoForCalculating userInfoForCalculating,
																List<BodyFatWeighIndicatorInfo> detailInfos);
}
