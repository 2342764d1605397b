/*
 * Downloads permission settings as a list of PermissionSettingsDeviceItem and wraps them in a
 * SystemControlPermissionSettings stamped with the current time. It saves that object through
 * PrivacySyncImpl. The response is parsed by Gson into HealthBaseRespBean and checked before
 * anything is built. After the save, the task's callback receives the settings object built here.
 */
package com.mivaro.health.database.task.query;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.health.commonlib.CommonParams;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.daoentity.other.SystemControlPermissionSettings;
import com.mivaro.health.database.syncdata.AbstractSyncCallback;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.other.PrivacySyncImpl;
import com.mivaro.health.database.task.WatchdogTask;
import com.mivaro.health.httplib.bean.HealthBaseRespBean;
import com.mivaro.health.httplib.bean.other.GetPermissionSettingsRespBean;
import com.mivaro.health.httplib.bean.other.PermissionSettingsDeviceItem;
import com.mivaro.health.httplib.custom.BaseGetRequest;

import java.util.Date;
import java.util.List;

public class QueryPermissionSettingsTask extends WatchdogTask {

    /**
     * Object that persists the fetched settings; protected so subclasses can reach it.
     */
    protected PrivacySyncImpl settingsSync;

    public QueryPermissionSettingsTask(PrivacySyncImpl settingsSync, SyncCallback callback) {
        super(callback);
        this.settingsSync = settingsSync;
    }

    @Override
    public void execute2() {
        BaseGetRequest request = new BaseGetRequest(CommonParams.getCommonParamList(), new AbstractSyncCallback(callback) {
            @Override
            public void onSuccess(String content) {
                HealthBaseRespBean<List<PermissionSettingsDeviceItem>> resp = new Gson().fromJson(content, new TypeToken<HealthBaseRespBean<List<PermissionSettingsDeviceItem>>>() {
                }.getType());
                // checkResponseBean receives the callback field of this AbstractSyncCallback
                // rather than the wrapper itself; when it returns false nothing is built or saved.
                if (DataUtil2.checkResponseBean(resp, this.callback)) {
                    GetPermissionSettingsRespBean settingsRespBean = new GetPermissionSettingsRespBean();
                    settingsRespBean.setDeviceItemList(resp.getData());
                    SystemControlPermissionSettings settings = new SystemControlPermissionSettings();
                    settings.setData(settingsRespBean);
                    // updateTime is the local time of the fetch, not a value taken from the server
                    // response.
                    settings.setUpdateTime(new Date());
                    // The fetched settings are reported whether or not saving them succeeds.
                    settingsSync.savePermissionSettings(true, settings, new SyncCallback() {
                        @Override
                        public void doSuccess(Object result) {
                            dispatchSettings((SystemControlPermissionSettings) result);
                        }

                        // savedSettings is ignored: the task's callback gets the settings built
                        // above, not the object the save step returns.
                        public void dispatchSettings(SystemControlPermissionSettings savedSettings) {
                            if (QueryPermissionSettingsTask.this.callback != null) {
                                QueryPermissionSettingsTask.this.callback.doSuccess(settings);
                            }
                        }

                        @Override
                        public void doFail(Exception e, String desc) {
                            if (QueryPermissionSettingsTask.this.callback != null) {
                                QueryPermissionSettingsTask.this.callback.doSuccess(settings);
                            }
                        }
                    });
                }
            }
        });
        request.execute();
    }
}
