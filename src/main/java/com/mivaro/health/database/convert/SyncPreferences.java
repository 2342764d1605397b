package com.mivaro.health.database.convert;

import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.ConfigPrefs;

/**
 * 同步数据的本地缓存: the music page JSON and the server update time it was fetched with.
 */
public class SyncPreferences {

    private static final String KEY_MUSIC_PAGE_UPDATE_TIME = "sync_music_page_update_time";
    private static final String KEY_MUSIC_PAGE_DATA = "sync_music_page_data";

    public static long getMusicPageUpdateTime() {
        return Long.valueOf(ConfigPrefs.getString(AppUtils2.getContext(), KEY_MUSIC_PAGE_UPDATE_TIME, "0"));
    }

    public static void setMusicPageUpdateTime(long updateTime) {
        ConfigPrefs.saveString(AppUtils2.getContext(), KEY_MUSIC_PAGE_UPDATE_TIME, String.valueOf(updateTime));
    }

    public static String getMusicPageData() {
        return ConfigPrefs.getString(AppUtils2.getContext(), KEY_MUSIC_PAGE_DATA, null);
    }

    public static void setMusicPageData(String data) {
        ConfigPrefs.saveString(AppUtils2.getContext(), KEY_MUSIC_PAGE_DATA, data);
    }
}
