/*
 * Builds the table of display metadata for each indicator key. After the base initialisation, it
 * creates one ConfirmedFields per key with a localised name and, for most keys, a unit, and stores
 * it in indicatorFields under that key. The keys are the same strings BodyFatIndicatorStrategy
 * passes to fieldsFactory.convert. Every string is loaded through context, so nothing is
 * registered when it is null.
 */
package com.mivaro.health.database.syncdata.health.DataConvertStrategy.a;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.R;
import com.mivaro.health.database.syncdata.health.DataConvertStrategy.factory.BaseBodyFatConvertStrategy;
import com.mivaro.health.database.syncdata.health.DataConvertStrategy.factory.ConfirmedFields;

/**
 * <p>
 * 描述：初始化已确认的指标字段信息
 */

public class ConfirmedFieldsInitializer extends BaseBodyFatConvertStrategy {

	@Override
	protected void initIndicators() {
		// Runs the base initialisation before the null check, so that part happens even without a
		// context.
		super.initIndicators();
		// Without a context no string can be loaded, so the method returns, leaving only what the
		// base set up.
		if (context == null) {
			DebugLogger.logDebug(logTag,"applicationcontext is null");
			return;
		}
		ConfirmedFields item = null;

		// A fresh object for each key keeps the map entries from sharing one instance.
		item = new ConfirmedFields();
		item.setUnit(context.getString(R.string.unit_percentage));
		item.setIndicatorName(context.getString(R.string.ratioOfSkeletalMuscle));
		indicatorFields.put("ratioOfSkeletalMuscle", item);

		item = new ConfirmedFields();
		item.setUnit(context.getString(R.string.unit_percentage));
		item.setIndicatorName(context.getString(R.string.ratioOfSubcutaneousFat));
		indicatorFields.put("ratioOfSubcutaneousFat", item);

		item = new ConfirmedFields();
		item.setUnit(context.getString(R.string.unit_kg));
		item.setIndicatorName(context.getString(R.string.weightOfProtein));
		indicatorFields.put("weightOfProtein", item);

		item = new ConfirmedFields();
		item.setUnit(context.getString(R.string.unit_kg));
		item.setIndicatorName(context.getString(R.string.weightOfWater));
		indicatorFields.put("weightOfWater", item);


		// Burn-fat rate is the only key given the frequency unit.
		item = new ConfirmedFields();
		item.setUnit(context.getString(R.string.unit_frequency));
		item.setIndicatorName(context.getString(R.string.rateOfBurnFat));
		indicatorFields.put("rateOfBurnFat", item);

		// Nutrition state gets a name but no unit, since its value is a text label from a string
		// array.
		item = new ConfirmedFields();
		item.setIndicatorName(context.getString(R.string.stateOfNutrition));
		indicatorFields.put("stateOfNutrition", item);

		item = new ConfirmedFields();
		item.setUnit(context.getString(R.string.unit_kg));
		item.setIndicatorName(context.getString(R.string.desirableWeight));
		// desirableWeight and idealWeight are separate keys, each with its own name string.
		indicatorFields.put("desirableWeight", item);

		item = new ConfirmedFields();
		item.setUnit(context.getString(R.string.unit_kg));
		item.setIndicatorName(context.getString(R.string.idealWeight));
		indicatorFields.put("idealWeight", item);

		item = new ConfirmedFields();
		// Obesity level, like nutrition state, is registered without a unit.
		item.setIndicatorName(context.getString(R.string.obesityLevel));
		indicatorFields.put("obesityLevel", item);

		item = new ConfirmedFields();
		item.setUnit(context.getString(R.string.unit_kg));
		item.setIndicatorName(context.getString(R.string.weightToControl));
		indicatorFields.put("weightToControl", item);


	}


}
