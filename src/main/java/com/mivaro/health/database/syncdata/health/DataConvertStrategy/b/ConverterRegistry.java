/*
 * Single entry point that picks the record converter for a measurement's class. A lazily created
 * singleton builds a class-to-converter map once. convert checks the measurement type and passes
 * it, with the record and user info, to the matching converter. Only VtbleScaleDetailData is
 * registered, so any other type, and null, is logged and ignored.
 */
package com.mivaro.health.database.syncdata.health.DataConvertStrategy.b;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.health.VtbleScale.UserInfoForCalculating;
import com.mivaro.health.database.bean.health.VtbleScale.VtbleScaleDetailData;
import com.mivaro.health.database.config.SportHealthConfig;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;
import com.mivaro.health.database.syncdata.health.DataConvertStrategy.a.BodyFatStrategyRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 描述：转换注册器
 */

public class ConverterRegistry {
	/**
	 * volatile so that the double-checked locking in getInstance publishes a fully built registry
	 * to other threads.
	 */
	private static volatile ConverterRegistry instance;
	private Map<Class, RecordConverter> converters;
	private String logTag = SportHealthConfig.prefix + this.getClass().getSimpleName();

	private ConverterRegistry() {
		registerConverters();
	}

	public static ConverterRegistry getInstance() {
		if (instance == null) {
			synchronized (ConverterRegistry.class) {
				// Rechecked under the lock so two threads that both pass the first check create
				// only one instance.
				if (instance == null) {
					instance = new ConverterRegistry();
				}
			}
		}
		return instance;
	}

	private void registerConverters() {
		converters = new HashMap<>();
		// 指标详情实体类的class对应的转换器
		converters.put(VtbleScaleDetailData.class, new BodyFatStrategyRouter());
	}


	@SuppressWarnings("unchecked")
	public <K> void convert(BodyFatWeighDataRecord convertEntity, K originData, UserInfoForCalculating useInfoForCalculating) {
		// instanceof is false for null, so a null measurement takes the logging branch.
		if (originData instanceof VtbleScaleDetailData) {
			converters.get(originData.getClass()).convert(convertEntity, (VtbleScaleDetailData) originData, useInfoForCalculating);
		} else {
			DebugLogger.logDebug(logTag, "originData class not match,or originData maybe null");
		}

	}


}
