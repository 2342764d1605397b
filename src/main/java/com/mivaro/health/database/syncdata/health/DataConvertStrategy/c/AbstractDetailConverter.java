/*
 * Base for converters that append indicators to a caller's list. convert stores the measurement,
 * user info and list in fields so the helper methods can reach them. It also fills in sex and age,
 * falling back to fixed defaults when user info is missing or has no sex. applyRangeNames names
 * each reference range from a string-array resource and picks a note for the range that matches
 * the result.
 */
package com.mivaro.health.database.syncdata.health.DataConvertStrategy.c;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.database.bean.BodyFatWeighIndicatorInfo;
import com.mivaro.health.database.bean.IndicatorResultRangeInfo;
import com.mivaro.health.database.bean.health.VtbleScale.UserInfoForCalculating;
import com.mivaro.health.database.config.SportHealthConfig;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.convert.UserInfoUtil;
import com.mivaro.health.database.syncdata.health.DataConvertStrategy.factory.BodyFatConvertStrategy;

import java.util.List;

/**
 * <p>
 * 描述：详情转换基类
 */

public abstract class AbstractDetailConverter<K> implements DetailConverter<K> {
	protected UserInfoForCalculating calculating;
	protected List<BodyFatWeighIndicatorInfo> indicators;
	protected K data;
	protected BodyFatConvertStrategy fieldsFactory;
	protected String sex;
	protected int age;
	protected String logTag = SportHealthConfig.prefix + this.getClass().getSimpleName();
	/**
	 * Captured when the converter is created and used for every resource lookup afterwards.
	 */
	protected Context context = AppUtils2.getContext();

	@Override
	public void convert(K data, UserInfoForCalculating calculating,
																List<BodyFatWeighIndicatorInfo> indicators) {
		// The fields hold only the latest call's values; each convert overwrites them.
		this.data = data;
		this.calculating = calculating;
		this.indicators = indicators;
		this.sex = "124000000010";
		// The defaults are set before the check, so they apply when user info is null or its sex
		// is empty.
		this.age = Integer.valueOf(UserInfoUtil.calculateAge("2000-01-01"));//默认值，用户信息为空时使用

		// Age is taken from user info only together with sex, so a record with an age but an empty
		// sex keeps the default age.
		if (calculating != null && !TextUtils.isEmpty(this.calculating.getSex())) {
			this.sex = this.calculating.getSex();
			this.age = this.calculating.getAge();
		}

	}

	protected String[] loadStringArray(int id) {
		// An unknown resource id makes getStringArray throw instead of returning null.
		return this.context.getResources().getStringArray(id);
	}

	protected void applyRangeNames(BodyFatWeighIndicatorInfo indicatorInfo, int rangeNameRes, int note) {
		if (indicatorInfo == null) {
			return;
		}

		List<IndicatorResultRangeInfo> list = indicatorInfo.getIndicatorResultRange();

		String result = indicatorInfo.getIndicatorResult();

		//标准范围都没有，你还分析啥
		if (DataUtil2.isListEmpty(list)) {
			// With no ranges there is nothing to name or match, so no note is set.
			return;
		}

		//获取资源文件中的范围名称
		String[] range_desc = loadStringArray(rangeNameRes);



		int tag = -1;
		// Names are assigned by position, and ranges beyond the array's length keep their existing
		// names.
		int len = range_desc == null ? 0 : range_desc.length;
		for (int i = 0; i < list.size(); i++) {
			IndicatorResultRangeInfo info = list.get(i);
			if (i<len) {
				String desc = range_desc[i];
				info.setRangeName(desc);
			}

			//根据value判断最后的结果
			if (info.getRangeValue().equals(result)) {
				// If several ranges share the result's value, the last one wins; a result equal to
				// the second range's value gives tag 1 and note index 1.
				tag = i;
			}

		}

		String[] range_note = loadStringArray(note);

		//根据等级加的注释
		if (range_note != null && tag >= 0 && tag < range_note.length) {
			// When no range matched, tag stays -1 and the note is left unchanged.
			indicatorInfo.setIndicatorNote(range_note[tag]);
		}

	}
}
