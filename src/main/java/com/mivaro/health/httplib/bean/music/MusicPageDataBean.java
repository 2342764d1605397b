package com.mivaro.health.httplib.bean.music;

import java.util.List;

/**
 * A music page: its modules and when it changed.
 */
public class MusicPageDataBean {

    private List<Module> content;
    private long updateTime;

    public List<Module> getContent() {
        return content;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
