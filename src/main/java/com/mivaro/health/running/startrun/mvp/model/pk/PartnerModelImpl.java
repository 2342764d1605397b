/*
 * Implements partner loading by forwarding the request to the SyncDataManager singleton. It relays
 * the success or failure to the caller's ResultCallback unchanged, including the exception.
 */
package com.mivaro.health.running.startrun.mvp.model.pk;

import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.httplib.bean.sports.pk.PKSelectablePartnerInfoRespBean;

import java.util.List;

/**
 * 选择跑步伙伴模块的接口实现
 */

public class PartnerModelImpl implements PartnerModel
{
    @Override
    public void loadPartners(int type, int start, final ResultCallback callback)
    {
        // start is passed as its decimal string, so 20 becomes "20"; the result reaches the raw
        // callback as a list of partner response beans.
        SyncDataManager.getInstance().fetchPartnersByRole(type, String.valueOf(start), new SyncCallback<List<PKSelectablePartnerInfoRespBean>>()
        {
            @Override
            public void doSuccess(List<PKSelectablePartnerInfoRespBean> result)
            {
                callback.onSuccess(result);
            }

            @Override
            public void doFail(Exception e, String errorMsg)
            {
                callback.onFailure(e, errorMsg);
            }
        });
    }


}
