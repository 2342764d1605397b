/*
 * Starts a short-link request and reports the outcome to a listener the caller supplies. The
 * listener gets the short URL with true on success, or an empty string with false otherwise.
 */
package com.mivaro.mobile.manager.switchurl;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;

/*
 * 短链接生成管理类
 */
public class SwitchUrlManager {

    /*
     * 生成目标短链接
     */
    public static void creatShortUrl(String longUrl, String bizCode, final CreateShortUrlListener listener) {
        CreatShortUrlTask task = new CreatShortUrlTask(longUrl, bizCode);
        task.setLoadingType(0);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A success also needs the result data to be a String, which is the form
                // CreatShortUrlTask stores it in; with a null listener the outcome is dropped.
                if (result != null && result.isSuccess() && (result.getData() instanceof String)) {
                    String shortUrl = (String) result.getData();
                    if (listener != null) {
                        listener.onResult(shortUrl, true);
                    }
                } else {
                    if (listener != null) {
                        listener.onResult("", false);
                    }
                }
            }
        });
        task.execute();
    }

    /*
     * 短链接生成结果回调
     */
    public interface CreateShortUrlListener {

        void onResult(String shortUrl, boolean isSuccess);
    }
}
