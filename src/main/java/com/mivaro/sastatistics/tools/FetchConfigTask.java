/*
 * Runnable that, when the network is up, downloads the remote configuration, parses it through the
 * service's config manager and copies its SDK part into the service's shared store and fields.
 * Nothing is written unless parsing yields an SdkConfig. The stored values are batched with
 * deferred puts and flushed by one commit. A server time, when present, is posted to the service
 * handler as message 10006.
 */
package com.mivaro.sastatistics.tools;

import android.os.Message;
import android.text.TextUtils;

import com.mivaro.sastatistics.entity.Config;
import com.mivaro.sastatistics.http.HttpTools;

import org.json.JSONObject;

final class FetchConfigTask implements Runnable {
    final StatisticsService service;

    FetchConfigTask(StatisticsService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        if (!HttpTools.isAvailable(service.context)) {
            return;
        }
        JSONObject resultJson = service.httpSender.requestConfig(service.configManager.getConfigUrl());
        Config config = service.configManager.parseConfig(resultJson);
        if (config == null || config.getSdkConfig() == null)
            return;
        service.initFromLocation();
        Config.SdkConfig sdkConfig = config.getSdkConfig();
        // Zero is treated as absent, so a response without a limit keeps the previously stored
        // value and the current voiceCountLimit.
        if (sdkConfig.totalSendItems != 0) {
            service.sharedStore.putDeferred("totalSendItems", sdkConfig.totalSendItems);
            service.voiceCountLimit = sdkConfig.totalSendItems;
        }
        if (sdkConfig.voiceSendItems != 0)
            service.sharedStore.putDeferred("voiceSendItems", sdkConfig.voiceSendItems);
        service.sharedStore.putDeferred("ip", sdkConfig.ip);
        service.sharedStore.commit();
        if (!TextUtils.isEmpty(sdkConfig.serverTime)) {
            Message msg = new Message();
            msg.what = 10006;
            msg.obj = sdkConfig.serverTime;
            service.handler.sendMessage(msg);
        }
        Logger.info("StatisticsService", "读取sa设置成功");
    }
}
