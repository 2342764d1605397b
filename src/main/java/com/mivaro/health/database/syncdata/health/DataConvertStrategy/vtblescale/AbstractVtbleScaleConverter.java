package com.mivaro.health.database.syncdata.health.DataConvertStrategy.vtblescale;

import com.mivaro.health.database.bean.health.VtbleScale.VtbleScaleDetailData;
import com.mivaro.health.database.syncdata.health.DataConvertStrategy.a.ConfirmedFieldsInitializer;
import com.mivaro.health.database.syncdata.health.DataConvertStrategy.c.AbstractDetailConverter;

/**
 * 体脂秤明细数据转换器的基类，使用 ConfirmedFieldsInitializer 生成指标。
 */
public abstract class AbstractVtbleScaleConverter extends AbstractDetailConverter<VtbleScaleDetailData>
{
    
    /**
     * Every subclass starts with a ConfirmedFieldsInitializer as fieldsFactory for its
     * convert calls.
     */
    public AbstractVtbleScaleConverter() {
        fieldsFactory = new ConfirmedFieldsInitializer();
    }
}
