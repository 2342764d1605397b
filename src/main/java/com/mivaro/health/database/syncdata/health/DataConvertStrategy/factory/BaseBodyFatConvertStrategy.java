/*
 * Turns one body-fat measurement item into a BodyFatWeighIndicatorInfo for display, where the item
 * is a key, a numeric string and a list of boundary strings. The constructor fills a table with a
 * localized name, unit and description per key, read from Android string resources. convert looks
 * the key up in that table and copies the labels and the raw value. applyRanges then works out
 * which segment between the boundaries the value falls in. Subclasses can override initIndicators
 * or applyRanges to change either step.
 */
package com.mivaro.health.database.syncdata.health.DataConvertStrategy.factory;

import android.content.Context;

import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.R;
import com.mivaro.health.database.bean.BodyFatWeighIndicatorInfo;
import com.mivaro.health.database.bean.IndicatorResultRangeInfo;
import com.mivaro.health.database.config.SportHealthConfig;
import com.mivaro.health.database.convert.DataUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseBodyFatConvertStrategy implements BodyFatConvertStrategy{
    /**
     * Fetched once in the constructor; initIndicators reads every label through it and builds
     * nothing when it is null.
     */
    protected Context context;
    /**
     * Built from getClass(), so log lines carry the concrete subclass's simple name rather than
     * this base class's.
     */
    protected String logTag = SportHealthConfig.prefix + getClass().getSimpleName();
    /**
     * Maps each accepted indicator key to its labels; convert returns null for any key missing
     * here, and the map stays unset if initIndicators returned early.
     */
    protected Map<String, ConfirmedFields> indicatorFields;

    public BaseBodyFatConvertStrategy() {
        this.context = AppUtils2.getContext();
        // initIndicators runs from this constructor, so an override in a subclass runs before that
        // subclass's own field initializers have been applied.
        initIndicators();
    }

    /**
     * 初始化各个指标的信息
     * */
    protected void  initIndicators(){
        // Without a context no string resource can be read, so the method logs and returns before
        // creating the map.
        if(context == null){
            DebugLogger.logDebug(logTag, "applicationcontext is null");
            return;
        }

        // The keys put below are the exact strings convert expects. An entry without setUnit or
        // setDesc keeps whatever ConfirmedFields holds by default, as with the unit of bmi, vfi,
        // shape and bs or the description of shape, mc, fc and bs.
        indicatorFields = new HashMap<>();
        ConfirmedFields weight = new ConfirmedFields();
        weight.setIndicatorName(context.getString(R.string.weight));
        weight.setUnit(context.getString(R.string.unit_kg));
        weight.setDesc(context.getString(R.string.desc_weight));
        indicatorFields.put("weight", weight);

        ConfirmedFields lbm = new ConfirmedFields();
        lbm.setIndicatorName(context.getString(R.string.lbm));
        lbm.setUnit(context.getString(R.string.unit_kg));
        lbm.setDesc(context.getString(R.string.desc_lbm));
        indicatorFields.put("lbm", lbm);

        ConfirmedFields bmi = new ConfirmedFields();
        bmi.setIndicatorName(context.getString(R.string.bmi));
        bmi.setDesc(context.getString(R.string.desc_bmi));
        indicatorFields.put("bmi", bmi);

        ConfirmedFields pbf = new ConfirmedFields();
        pbf.setIndicatorName(context.getString(R.string.pbf));
        pbf.setUnit(context.getString(R.string.unit_percentage));
        pbf.setDesc(context.getString(R.string.desc_pbf));
        indicatorFields.put("pbf", pbf);

        ConfirmedFields fm = new ConfirmedFields();
        fm.setIndicatorName(context.getString(R.string.fm));
        fm.setUnit(context.getString(R.string.unit_kg));
        fm.setDesc(context.getString(R.string.desc_fm));
        indicatorFields.put("fm", fm);

        ConfirmedFields musr = new ConfirmedFields();
        musr.setUnit(context.getString(R.string.unit_percentage));
        musr.setIndicatorName(context.getString(R.string.musr));
        musr.setDesc(context.getString(R.string.desc_musr));
        indicatorFields.put("musr", musr);

        ConfirmedFields mus = new ConfirmedFields();
        mus.setUnit(context.getString(R.string.unit_kg));
        mus.setIndicatorName(context.getString(R.string.mus));
        mus.setDesc(context.getString(R.string.desc_mus));
        indicatorFields.put("mus", mus);

        ConfirmedFields smm = new ConfirmedFields();
        smm.setUnit(context.getString(R.string.unit_kg));
        smm.setIndicatorName(context.getString(R.string.smm));
        smm.setDesc(context.getString(R.string.desc_smm));
        indicatorFields.put("smm", smm);

        ConfirmedFields bm = new ConfirmedFields();
        bm.setUnit(context.getString(R.string.unit_kc));
        bm.setIndicatorName(context.getString(R.string.bm));
        bm.setDesc(context.getString(R.string.desc_bm));
        indicatorFields.put("bm", bm);

        ConfirmedFields ba = new ConfirmedFields();
        ba.setUnit(context.getString(R.string.unit_age));
        ba.setIndicatorName(context.getString(R.string.ba));
        ba.setDesc(context.getString(R.string.desc_ba));
        indicatorFields.put("ba", ba);

        ConfirmedFields vfi = new ConfirmedFields();
        vfi.setIndicatorName(context.getString(R.string.vfi));
        vfi.setDesc(context.getString(R.string.desc_vfi));
        indicatorFields.put("vfi", vfi);

        ConfirmedFields tbw = new ConfirmedFields();
        tbw.setUnit(context.getString(R.string.unit_percentage));
        tbw.setIndicatorName(context.getString(R.string.tbw));
        tbw.setDesc(context.getString(R.string.desc_tbw));
        indicatorFields.put("tbw", tbw);

        ConfirmedFields bone = new ConfirmedFields();
        bone.setUnit(context.getString(R.string.unit_kg));
        bone.setIndicatorName(context.getString(R.string.bone));
        bone.setDesc(context.getString(R.string.desc_bone));
        indicatorFields.put("bone", bone);

        ConfirmedFields protein = new ConfirmedFields();
        protein.setUnit(context.getString(R.string.unit_percentage));
        protein.setIndicatorName(context.getString(R.string.protein));
        protein.setDesc(context.getString(R.string.desc_protein));
        indicatorFields.put("protein", protein);

        ConfirmedFields shape = new ConfirmedFields();
        shape.setIndicatorName(context.getString(R.string.shape));
        indicatorFields.put("shape", shape);

        ConfirmedFields mc = new ConfirmedFields();
        mc.setIndicatorName(context.getString(R.string.mc));
        mc.setUnit(context.getString(R.string.unit_kg));
        indicatorFields.put("mc", mc);

        ConfirmedFields fc = new ConfirmedFields();
        fc.setUnit(context.getString(R.string.unit_kg));
        fc.setIndicatorName(context.getString(R.string.fc));
        indicatorFields.put("fc", fc);

        ConfirmedFields bs = new ConfirmedFields();
        bs.setIndicatorName(context.getString(R.string.bs));
        indicatorFields.put("bs", bs);

    }

    @Override
    public BodyFatWeighIndicatorInfo convert(String key, String value, List<String> rangs) {
        DebugLogger.logDebug(logTag, "key = " + key + ",value = " + value + ",rangs = " + rangs);
        // Lookup is by exact key; an unknown key gives null instead of a partly filled object.
        ConfirmedFields indicator = indicatorFields.get(key);
        if(indicator == null){
            return null;
        }
        BodyFatWeighIndicatorInfo bodyFatWeighIndicatorInfo = new BodyFatWeighIndicatorInfo();

        bodyFatWeighIndicatorInfo.setIndicatorKey(key);
        bodyFatWeighIndicatorInfo.setIndicatorName(indicator.getIndicatorName());
        bodyFatWeighIndicatorInfo.setIndicatorUnit(indicator.getUnit());
        bodyFatWeighIndicatorInfo.setIndicatorDesc(indicator.getDesc());
        bodyFatWeighIndicatorInfo.setIndicatorValue(value);

        // Labels and value are set before range handling, so an item without usable ranges still
        // comes back with them.
        applyRanges(bodyFatWeighIndicatorInfo, value, rangs);
        return bodyFatWeighIndicatorInfo;
    }

    /**
     * Sets the result index, one entry per segment and the raw boundary list. The index search
     * only yields a segment when rangs is in ascending order. value must parse as a double, or
     * Double.valueOf throws NumberFormatException.
     */
    protected void applyRanges(BodyFatWeighIndicatorInfo bodyFatWeighIndicatorInfo, String value, List<String> rangs) {
        //范围为空或value为空时直接返回
        if(DataUtil2.isListEmpty(rangs)){
            return;
        }

        // A null value also leaves the result fields unset instead of being parsed.
        if(value == null){
            return;
        }

        DebugLogger.logDebug(logTag, "handleRange, rangs = " + rangs);

        List<IndicatorResultRangeInfo> indicatorRange = new ArrayList<>();
        // Stays 99 when the value is above every boundary, because the loop then never breaks.
        int vlIndex = 99;
        double weighValue = Double.valueOf(value);
        // Finds the first boundary not below the value; the segment index is one less. With
        // boundaries 18.5, 24 and 28, value 22 stops at 24 (i=1) giving 0. Value 24 also gives 0,
        // since equality counts into the lower segment. Value 10 stops at i=0 giving -1, and value
        // 30 keeps 99.
        for (int i = 0; i < rangs.size(); i++) {
            if (weighValue <= Double.valueOf(rangs.get(i))) {
                vlIndex = i-1;
                break;
            }
        }

        // n boundaries mark n-1 segments, so three boundaries yield entries with range values "0"
        // and "1", and a single boundary yields none.
        for (int i = 0; i < rangs.size()-1; i++) {
            IndicatorResultRangeInfo indicatorRangeInfo = new IndicatorResultRangeInfo();
            indicatorRangeInfo.setRangeValue(i + "");
            indicatorRange.add(indicatorRangeInfo);
        }
        // The result and each range entry are stored as strings of their indexes.
        bodyFatWeighIndicatorInfo.setIndicatorResult(vlIndex+"");
        bodyFatWeighIndicatorInfo.setIndicatorResultRange(indicatorRange);
        bodyFatWeighIndicatorInfo.setIndicatorValueRange(rangs);
    }

}
