/*
 * Fetches home advertisement content with a GET built from the PrivacySyncImpl's common
 * parameters. The raw response text is saved as one Advertisement through that same object. The
 * replace flag passes unchanged to saveAdsToDb. On failure the response text becomes both the
 * exception message and the description given to doFail.
 */
package com.mivaro.health.database.task.query;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.daoentity.other.Advertisement;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.other.PrivacySyncImpl;
import com.mivaro.health.database.task.WatchdogTask;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.custom.AltGetRequest;

import java.util.ArrayList;
import java.util.List;

public class QueryHomeAdsTask extends WatchdogTask {

    private PrivacySyncImpl adsSync;
    private boolean replace;

    public QueryHomeAdsTask(PrivacySyncImpl adsSync, boolean replace, SyncCallback callback) {
        super(callback);
        this.adsSync = adsSync;
        this.replace = replace;
    }

    @Override
    public void execute2() {
        AltGetRequest request = new AltGetRequest(adsSync.getCommonParams(), new ResultCallback() {
            @Override
            public void onSuccess(String content) {
                DebugLogger.logDebug(tag, "QueryHomeAdsTask,suc,content = " + content);
                Advertisement advertisement = new Advertisement();
                // The body is not parsed here; the whole response goes into a single
                // Advertisement's JSON string.
                advertisement.setAdsJsonStr(content);

                List<Advertisement> adsList = new ArrayList<>();
                adsList.add(advertisement);
                adsSync.saveAdsToDb(adsList, replace, callback);
            }

            @Override
            public void onFailure(String content) {
                DebugLogger.logDebug(tag, "QueryHomeAdsTask,fail,desc = " + content);
                if (callback != null) {
                    callback.doFail(new Exception(content), content);
                }
            }
        });
        request.execute();
    }
}
