/*
 * Turns one scale measurement into an ordered list of display indicators. convert first lets the
 * base class take the measurement, user and output list, then calls the add methods in a fixed
 * order. Each add method asks fieldsFactory to build an indicator from a value and range, skips it
 * when null comes back, and otherwise attaches range names or notes and appends it to the shared
 * indicators list. The device code and age decide how far down the list convert gets. Names and
 * notes come from Android resources read through context.
 */
package com.mivaro.health.database.syncdata.health.DataConvertStrategy.vtblescale;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.R;
import com.mivaro.health.database.bean.BodyFatWeighIndicatorInfo;
import com.mivaro.health.database.bean.health.VtbleScale.UserInfoForCalculating;
import com.mivaro.health.database.bean.health.VtbleScale.VtbleScaleDetailData;

import java.util.List;

/**
 * 体脂秤明细数据的指标计算器
 */
public class VtbleScaleConverter extends AbstractVtbleScaleConverter {


    /**
     * super.convert runs first because every add method reads the inherited data, indicators, sex,
     * age and context fields, which this class never assigns. Output order follows call order.
     * Devices coded 4007 or 4013 stop after weight, and 4008 or 4009 stop after BMI. For all other
     * devices the age check below decides whether the body-composition add methods run.
     */
    @Override
    public void convert(VtbleScaleDetailData body, UserInfoForCalculating user, List<BodyFatWeighIndicatorInfo> indicators) {
        super.convert(body, user, indicators);
        addWeightIndicator();
        int code = user.getCode();
        switch (code) {
            case 4007:
            case 4013:
                // 这些设备只有体重指标
                return;
            default:
                break;
        }
        addBmiIndicator();
        switch (code) {
            case 4008:
            case 4009:
                // 这些设备只有体重和 BMI 指标
                return;
            default:
                break;
        }
        // The age gate sits after BMI, so users aged 10 or under still get weight and BMI but
        // nothing more.
        if (age <= 10) {
            return;
        }
        addLbmIndicator();
        addPbfIndicator();
        addFmIndicator();
        addMusrIndicator();
        addMusIndicator();
        addSmmIndicator();
        addBmrIndicator();
        addBodyAgeIndicator();
        addVisceralFatIndicator();
        addTbwIndicator();
        addBoneIndicator();
        addProteinIndicator();
        addBodyShapeIndicator();
        addMuscleControlIndicator();
        addFatControlIndicator();
        addScoreIndicator();

    }

    public void addWeightIndicator() {
        // When convert returns null, the indicator is left out and nothing else changes.
        BodyFatWeighIndicatorInfo indicator = fieldsFactory.convert("weight", data.getWeight(), data.getWeightRange());
        if (indicator == null) {
            return;
        }
        applyRangeNames(indicator, R.array.rn_weight, R.array.note_weight);
        indicators.add(indicator);
    }

    /**
     * Lean body mass has no range, so it gets one fixed note string instead of range names.
     */
    public void addLbmIndicator() {
        BodyFatWeighIndicatorInfo indicator = fieldsFactory.convert("lbm", data.getFatFreeBodyWeight(), null);
        if (indicator == null) {
            return;
        }
        indicator.setIndicatorNote(context.getString(R.string.note_lbm));
        indicators.add(indicator);
    }

    public void addBmiIndicator() {
        BodyFatWeighIndicatorInfo indicator = fieldsFactory.convert("bmi", data.getBmi(), data.getBmiRange());
        if (indicator == null) {
            return;
        }
        int note;
        // The one sex code literal selects the first note set; any other value, null included,
        // takes the else branch without an exception. Ages split into up to 10, 11–17, 18–39 and
        // 40 and over: age 39 picks the 18_39 notes and age 40 the 39_99 notes. Because convert
        // adds BMI before its age check, the 10-and-under bracket is reachable here.
        if ("124000000010".equals(sex)) {
            if (age <= 10)  note = R.array.note_bmi_male_6_10;
            else if (age <= 17) note = R.array.note_bmi_male_10_17;
            else if (age <= 39) note = R.array.note_bmi_male_18_39;
            else                note = R.array.note_bmi_male_39_99;
        } else {
            if (age <= 10)  note = R.array.note_bmi_female_6_10;
            else if (age <= 17) note = R.array.note_bmi_female_10_17;
            else if (age <= 39) note = R.array.note_bmi_female_18_39;
            else                note = R.array.note_bmi_female_39_99;
        }
        applyRangeNames(indicator, R.array.rn_bmi, note);
        indicators.add(indicator);
    }

    public void addPbfIndicator() {
        BodyFatWeighIndicatorInfo indicator = fieldsFactory.convert("pbf", data.getRatioOfFat(), data.getRatioOfFatRange());
        if (indicator == null) {
            return;
        }
        int note;
        // Within convert the age is always above 10 here, so the first bracket covers 11–17.
        if ("124000000010".equals(sex)) {
            if (age <= 17) note = R.array.note_pfb_male_10_17;
            else if (age <= 39) note = R.array.note_pbf_male_18_39;
            else                note = R.array.note_pbf_male_39_99;
        } else {
            if (age <= 17) note = R.array.note_pfb_female_10_17;
            else if (age <= 39) note = R.array.note_pbf_female_18_39;
            else                note = R.array.note_pbf_female_39_99;
        }
        applyRangeNames(indicator, R.array.rn_pbf, note);
        indicators.add(indicator);
    }

    /**
     * Fat mass reuses the pbf range-name array, plus the same pbf note arrays and age brackets as
     * addPbfIndicator.
     */
    public void addFmIndicator() {
        BodyFatWeighIndicatorInfo indicator = fieldsFactory.convert("fm", data.getWeightOfFat(), data.getWeightOfFatRange());
        if (indicator == null) {
            return;
        }
        int note;
        if ("124000000010".equals(sex)) {
            if (age <= 17) note = R.array.note_pfb_male_10_17;
            else if (age <= 39) note = R.array.note_pbf_male_18_39;
            else                note = R.array.note_pbf_male_39_99;
        } else {
            if (age <= 17) note = R.array.note_pfb_female_10_17;
            else if (age <= 39) note = R.array.note_pbf_female_18_39;
            else                note = R.array.note_pbf_female_39_99;
        }
        applyRangeNames(indicator, R.array.rn_pbf, note);
        indicators.add(indicator);
    }

    public void addMusrIndicator() {
        BodyFatWeighIndicatorInfo indicator = fieldsFactory.convert("musr", data.getRatioOfMuscle(), data.getRatioOfMuscleRange());
        if (indicator == null) {
            return;
        }
        applyRangeNames(indicator, R.array.rn_musr, R.array.note_musr);
        indicators.add(indicator);
    }

    /**
     * Muscle mass reuses the muscle-ratio range names and note.
     */
    public void addMusIndicator() {
        BodyFatWeighIndicatorInfo indicator = fieldsFactory.convert("mus", data.getWeightOfMuscle(), data.getWeightOfMuscleRange());
        if (indicator == null) {
            return;
        }
        applyRangeNames(indicator, R.array.rn_musr, R.array.note_musr);
        indicators.add(indicator);
    }

    public void addSmmIndicator() {
        BodyFatWeighIndicatorInfo indicator = fieldsFactory.convert("smm", data.getWeightOfSkeletalMuscle(), data.getWeightOfSkeletalMuscleRange());
        if (indicator == null) {
            return;
        }
        applyRangeNames(indicator, R.array.rn_smm, R.array.note_smm);
        indicators.add(indicator);
    }

    public void addBmrIndicator() {
        BodyFatWeighIndicatorInfo indicator = fieldsFactory.convert("bm", data.getBmr(), data.getBmrRange());
        if (indicator == null) {
            return;
        }
        applyRangeNames(indicator, R.array.rn_bm, R.array.note_bm);
        indicators.add(indicator);
    }

    public void addBodyAgeIndicator() {
        BodyFatWeighIndicatorInfo indicator = fieldsFactory.convert("ba", data.getAgeOfBody(), data.getAgeOfBodyRange());
        if (indicator == null) {
            return;
        }
        applyRangeNames(indicator, R.array.rn_ba, R.array.note_ba);
        indicators.add(indicator);
    }

    public void addVisceralFatIndicator() {
        BodyFatWeighIndicatorInfo indicator = fieldsFactory.convert("vfi", data.getLevelOfVisceralFat(), data.getLevelOfVisceralFatRange());
        if (indicator == null) {
            return;
        }
        applyRangeNames(indicator, R.array.rn_vfi, R.array.note_vfi);
        indicators.add(indicator);
    }

    public void addTbwIndicator() {
        BodyFatWeighIndicatorInfo indicator = fieldsFactory.convert("tbw", data.getRatioOfWater(), data.getRatioOfWaterRange());
        if (indicator == null) {
            return;
        }
        applyRangeNames(indicator, R.array.rn_tbw, R.array.note_tbw);
        indicators.add(indicator);
    }

    public void addBoneIndicator() {
        BodyFatWeighIndicatorInfo indicator = fieldsFactory.convert("bone", data.getWeightOfBone(), data.getWeightOfBoneRange());
        if (indicator == null) {
            return;
        }
        applyRangeNames(indicator, R.array.rn_bone, R.array.note_bone);
        indicators.add(indicator);
    }

    public void addProteinIndicator() {
        BodyFatWeighIndicatorInfo indicator = fieldsFactory.convert("protein", data.getRatioOfProtein(), data.getRatioOfProteinRange());
        if (indicator == null) {
            return;
        }
        applyRangeNames(indicator, R.array.rn_protein, R.array.note_protein);
        indicators.add(indicator);
    }

    /**
     * The factory builds this indicator with no value; the shown text comes from bodyShape. The
     * code is 1-based: "3" gives index 2, the third entry of rn_bs. A code below 1 or past the
     * array end leaves the indicator out. A null or non-numeric code throws NumberFormatException,
     * which is logged and also leaves it out.
     */
    public void addBodyShapeIndicator() {
        BodyFatWeighIndicatorInfo indicator = fieldsFactory.convert("shape", null, null);
        if (indicator == null) {
            return;
        }
        try {
            int index = Integer.valueOf(data.getBodyShape()) - 1;
            String[] descs = context.getResources().getStringArray(R.array.rn_bs);
            if (descs == null || index < 0 || index >= descs.length) {
                return;
            }
            indicator.setIndicatorValue(descs[index]);
            indicators.add(indicator);
        } catch(Exception e) {
            DebugLogger.logError(logTag, "", e);
        }
    }

    /**
     * Only a negative value changes the note: "-1.5" puts num "1.5" into the less note, while zero
     * or positive values keep the standard note. A null or non-numeric value throws inside the
     * try, so the indicator is logged and dropped.
     */
    public void addMuscleControlIndicator() {
        BodyFatWeighIndicatorInfo indicator = fieldsFactory.convert("mc", data.getMuscleToControl(), null);
        if (indicator == null) {
            return;
        }
        try {
            float val = Float.valueOf(indicator.getIndicatorValue());
            String num = String.valueOf(Math.abs(val));
            String note = context.getString(R.string.note_mc_std);
            if (val < 0) {
                note = context.getString(R.string.note_mc_less, num);
            }
            indicator.setIndicatorNote(note);
            indicators.add(indicator);
        } catch (Exception e) {
            DebugLogger.logError(logTag, "", e);
        }
    }

    /**
     * Fat control has three notes: below zero uses the less note, above zero the more note, and
     * exactly zero the standard one. "2" parses to 2.0f, so num is "2.0" inside the more note.
     * Parse failures are logged and the indicator is dropped.
     */
    public void addFatControlIndicator() {
        BodyFatWeighIndicatorInfo indicator = fieldsFactory.convert("fc", data.getFatToControl(), null);
        if (indicator == null) {
            return;
        }
        try {
            float val = Float.valueOf(indicator.getIndicatorValue());
            String num = String.valueOf(Math.abs(val));
            String note = context.getString(R.string.note_fc_std);
            if (val < 0) {
                note = context.getResources().getString(R.string.note_fc_less, num);
            } else if (val > 0) {
                note = context.getResources().getString(R.string.note_fc_more, num);
            }
            indicator.setIndicatorNote(note);
            indicators.add(indicator);
        } catch (Exception e) {
            DebugLogger.logError(logTag, "", e);
        }
    }


    /**
     * The score is appended as built, with no range names or note.
     */
    public void addScoreIndicator() {
        BodyFatWeighIndicatorInfo indicator = fieldsFactory.convert("bs", data.getScore(), null);
        if (indicator == null) {
            return;
        }
        indicators.add(indicator);
    }

}
