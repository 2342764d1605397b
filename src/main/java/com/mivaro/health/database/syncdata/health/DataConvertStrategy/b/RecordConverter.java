/*
 * Contract for writing one measurement, together with the user's calculation info, into a stored
 * weigh record.
 */
package com.mivaro.health.database.syncdata.health.DataConvertStrategy.b;

import com.mivaro.health.database.bean.health.VtbleScale.UserInfoForCalculating;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;

/**
 * <p>
 * 描述：转换器
 */

public interface RecordConverter<K> {

	void convert(BodyFatWeighDataRecord convertEntity, K originData, UserInfoForCalculating
			userInfoForCalculating);
}
