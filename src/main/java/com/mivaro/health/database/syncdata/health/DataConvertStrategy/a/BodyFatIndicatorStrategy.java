/*
 * Turns one scale measurement into the list of core body-composition indicators. convert runs the
 * parent setup, then each add method asks fieldsFactory for an indicator by key, fills in its
 * value, range names or note, and appends it to the shared indicators list. A null result from
 * fieldsFactory skips that indicator. Users aged 10 or under get only the nutrition-state
 * indicator. For everyone else, indicators are appended in call order: five ratio and weight
 * items, then nutrition state, then ideal weight and weight to control.
 */
package com.mivaro.health.database.syncdata.health.DataConvertStrategy.a;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.R;
import com.mivaro.health.database.bean.BodyFatWeighIndicatorInfo;
import com.mivaro.health.database.bean.health.VtbleScale.UserInfoForCalculating;
import com.mivaro.health.database.bean.health.VtbleScale.VtbleScaleBurnFatRate;
import com.mivaro.health.database.bean.health.VtbleScale.VtbleScaleDetailData;
import com.mivaro.health.database.syncdata.health.DataConvertStrategy.vtblescale.AbstractVtbleScaleConverter;

import java.util.List;

/**
 * <p>
 * 描述：核心指标
 */

public class BodyFatIndicatorStrategy
		extends AbstractVtbleScaleConverter {

	@Override
	public void convert(VtbleScaleDetailData originData,
																UserInfoForCalculating userInfoForCalculating,
																List<BodyFatWeighIndicatorInfo> detailInfos) {
		// Runs first because the steps below read data, age and indicators, which must already
		// hold this call's values.
		super.convert(originData, userInfoForCalculating, detailInfos);
		// The early return skips every other indicator, so a child of ten or under produces at
		// most one entry.
		if (age <= 10) {
			//10岁及以下只分析营养状况
			addStateOfNutrition();
			return;
		}

		addRatioOfSkeletalMuscle();
		addRatioOfSubcutaneousFat();
		addWeightOfProtein();
		addWeightOfWater();
		addRateOfBurnFat();

		addStateOfNutrition();

		addIdealWeight();
		addWeightToControl();
	}

	/**
	 * 骨骼肌比率
	 */
	public void addRatioOfSkeletalMuscle() {
		// The key names the indicator, and the value and its reference ranges come straight from
		// the measurement; applyRangeNames then needs those ranges to name them and pick a note.
		BodyFatWeighIndicatorInfo subInfoBean = fieldsFactory.convert("ratioOfSkeletalMuscle",
				data.getRatioOfSkeletalMuscle(), data.getRatioOfSkeletalMuscleRange());
		if (null == subInfoBean) {
			return;
		}
		//绑定 range name 资源 和 提示语资源
		applyRangeNames(subInfoBean, R.array.rn_smm, R.array.note_smm);
		indicators.add(subInfoBean);
	}

	/**
	 * 皮下脂肪比率
	 */
	public void addRatioOfSubcutaneousFat() {
		BodyFatWeighIndicatorInfo subInfoBean = fieldsFactory.convert("ratioOfSubcutaneousFat",
				data.getRatioOfSubcutaneousFat(), data.getRatioOfSubcutaneousFatRange());
		if (null == subInfoBean) {
			return;
		}
		applyRangeNames(subInfoBean, R.array.rn_ratioOfSubcutaneousFat,
				R.array.note_ratioOfSubcutaneousFat);
		indicators.add(subInfoBean);
	}

	/**
	 * 蛋白质
	 */
	public void addWeightOfProtein() {
		BodyFatWeighIndicatorInfo subInfoBean = fieldsFactory.convert("weightOfProtein", data.getWeightOfProtein(), data.getWeightOfProteinRange());
		if (null == subInfoBean) {
			return;
		}
		applyRangeNames(subInfoBean, R.array.rn_protein, R.array.note_protein);
		indicators.add(subInfoBean);
	}

	/**
	 * 水分
	 */
	public void addWeightOfWater() {
		BodyFatWeighIndicatorInfo subInfoBean = fieldsFactory.convert("weightOfWater",
				data.getWeightOfWater(), data.getWeightOfWaterRange());
		if (null == subInfoBean) {
			return;
		}
		applyRangeNames(subInfoBean, R.array.rn_tbw, R.array.note_tbw);
		indicators.add(subInfoBean);
	}

	/**
	 * 燃脂率
	 */
	public void addRateOfBurnFat() {
		// No value or ranges are passed here; the value is filled in below from the measured
		// burn-fat range.
		BodyFatWeighIndicatorInfo subInfoBean = fieldsFactory.convert(
				"rateOfBurnFat", null, null);
		if (null == subInfoBean) {
			return;
		}
		VtbleScaleBurnFatRate rateOfBurnFat = data.getRateOfBurnFat();
		// With no burn-fat range the indicator is dropped instead of being added without a value;
		// for min 3 and max 5 the value becomes "3-5".
		if (rateOfBurnFat != null) {
			subInfoBean.setIndicatorValue(rateOfBurnFat.getMin()+"-"+rateOfBurnFat.getMax());
			indicators.add(subInfoBean);
		}
	}

	/**
	 * 营养分析
	 */
	public void addStateOfNutrition() {
		BodyFatWeighIndicatorInfo convert = fieldsFactory.convert(
				"stateOfNutrition", null, null);
		if (null == convert) {
			return;
		}

		try {
			// The stored level is 1-based, so level "2" maps to index 1 of both the name and note
			// arrays; a null or non-numeric level throws into the catch and nothing is added.
			int nutritionStatus = Integer.valueOf(data.getStateOfNutrition()) - 1;

			String[] nutrition_desc = this.loadStringArray(R.array.rn_stateOfNutrition);
			String[] nutrition_note = this.loadStringArray(R.array.note_stateOfNutrition);
			// A level of 0, or one above the number of names, returns without adding the
			// indicator.
			if (nutrition_desc == null || nutritionStatus < 0 || nutritionStatus >= nutrition_desc.length) {
				return;
			}
			//结果名称和根据等级加的注释
			convert.setIndicatorValue(nutrition_desc[nutritionStatus]);
			// A missing note only leaves the note unset; the indicator is still added.
			if (nutrition_note != null && nutritionStatus >= 0 && nutritionStatus < nutrition_note.length) {
				convert.setIndicatorNote(nutrition_note[nutritionStatus]);
			}
			indicators.add(convert);
		} catch (Exception e) {
			DebugLogger.logError(logTag, "", e);
		}
	}

	/**
	 * 理想体重
	 */
	public void addIdealWeight() {
		// Ideal weight is passed no ranges, so no range names or note are applied to it.
		BodyFatWeighIndicatorInfo convert = fieldsFactory.convert("idealWeight",
				data.getIdealWeight(), null);
		if (null != convert) {
			indicators.add(convert);
		}
	}

	/**
	 * 控制体重
	 */
	public void addWeightToControl() {
		BodyFatWeighIndicatorInfo subInfoBean = fieldsFactory
				.convert("weightToControl", data.getWeightToControl(), null);
		if (null != subInfoBean) {

			try {
				// The sign picks the note: for "-2.5" the less note is formatted with "2.5", a
				// positive value uses the more note, and exactly zero keeps the standard note.
				float value = Float.valueOf(subInfoBean.getIndicatorValue());
				String str_value = String.valueOf(Math.abs(value));
				String note = context.getString(R.string.note_weightToControl_std);

				if (value < 0) {
					note = context.getResources().getString(R.string.note_weightToControl_less, str_value);

				} else if (value > 0) {
					note = context.getResources().getString(R.string.note_weightToControl_more, str_value);
				}

				subInfoBean.setIndicatorNote(note);
				indicators.add(subInfoBean);
			} catch (Exception e) {
				// A value that fails to parse is logged and the indicator is left out of the list.
				DebugLogger.logError(logTag, "", e);
			}
		}

	}

}
