/*
 * Fills a stored weigh record with its indicator list. convert builds a new list and lets the
 * subclass append core indicators. Unless the user's code is 4007, 4008, 4009 or 4013, it also
 * appends detail indicators. It then sets the list on the record. Subclasses supply only the two
 * append steps.
 */
package com.mivaro.health.database.syncdata.health.DataConvertStrategy.b;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.BodyFatWeighIndicatorInfo;
import com.mivaro.health.database.bean.health.VtbleScale.UserInfoForCalculating;
import com.mivaro.health.database.config.SportHealthConfig;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 描述：转换基类
 */

public abstract class AbstractRecordConverter<K> implements RecordConverter<K> {

	protected String logTag = SportHealthConfig.prefix + this.getClass().getSimpleName();


	@Override
	public void convert(BodyFatWeighDataRecord convertEntity, K originData, UserInfoForCalculating useInfoForCalculating) {
		DebugLogger.logDebug(logTag, "begin convert");
		// A null record or null measurement leaves the record untouched.
		if (convertEntity == null || originData == null) {

			return;
		}
		// 实体类所有指标项
		List<BodyFatWeighIndicatorInfo> indicatorInfoList = new ArrayList<>();
		//添加核心指标
		addCoreIndicators(originData, useInfoForCalculating, indicatorInfoList);

		// Core indicators are added before this check, so they are kept for every code and precede
		// any detail items.
		int code = useInfoForCalculating.getCode();
		if (code != 4007 && code != 4008
				&& code != 4009 && code != 4013) {
			//添加详情项
			addDetailIndicators(originData, useInfoForCalculating, indicatorInfoList);
		}

		// The list is set on the record even when no indicator was added.
		convertEntity.setIndicatorInfos(indicatorInfoList);
	}

	protected abstract void addDetailIndicators(K originData, UserInfoForCalculating
			useInfoForCalculating, List<BodyFatWeighIndicatorInfo> indicatorInfoList);

	protected abstract void addCoreIndicators(K originData, UserInfoForCalculating
			useInfoForCalculating, List<BodyFatWeighIndicatorInfo> indicatorInfoList);
}
