/*
 * Routes a scale measurement to two delegate converters. The base class calls addCoreIndicators
 * and then, depending on the user's code, addDetailIndicators, and both delegates append to the
 * same list.
 */
package com.mivaro.health.database.syncdata.health.DataConvertStrategy.a;

import com.mivaro.health.database.bean.BodyFatWeighIndicatorInfo;
import com.mivaro.health.database.bean.health.VtbleScale.UserInfoForCalculating;
import com.mivaro.health.database.bean.health.VtbleScale.VtbleScaleDetailData;
import com.mivaro.health.database.syncdata.health.DataConvertStrategy.b.AbstractRecordConverter;
import com.mivaro.health.database.syncdata.health.DataConvertStrategy.c.DetailConverter;
import com.mivaro.health.database.syncdata.health.DataConvertStrategy.vtblescale.VtbleScaleConverter;

import java.util.List;

/**
 * <p>
 * 描述：体脂测量策略router
 */

public class BodyFatStrategyRouter extends AbstractRecordConverter<VtbleScaleDetailData> {
	//详情字段策略
	private DetailConverter<VtbleScaleDetailData> primaryConverter;
	//核心指标策略
	private DetailConverter<VtbleScaleDetailData> secondaryConverter;

	/**
	 * Both delegates are created once per router and reused for every conversion it performs.
	 */
	public BodyFatStrategyRouter() {
		primaryConverter = new VtbleScaleConverter();
		secondaryConverter = new BodyFatIndicatorStrategy();
	}

	@Override
	protected void addDetailIndicators(VtbleScaleDetailData originData, UserInfoForCalculating
			userInfoForCalculating, List<BodyFatWeighIndicatorInfo> indicatorInfoList) {
		// Detail fields come from VtbleScaleConverter and end up after the core indicators in the
		// list.
		primaryConverter.convert(originData, userInfoForCalculating, indicatorInfoList);
	}

	@Override
	protected void addCoreIndicators(VtbleScaleDetailData originData, UserInfoForCalculating
			userInfoForCalculating, List<BodyFatWeighIndicatorInfo> indicatorInfoList) {

		// Core indicators come from BodyFatIndicatorStrategy and are always added first.
		secondaryConverter.convert(originData, userInfoForCalculating, indicatorInfoList);
	}

}
