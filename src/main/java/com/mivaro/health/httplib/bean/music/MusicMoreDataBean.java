package com.mivaro.health.httplib.bean.music;

/**
 * One more-music module.
 */
public class MusicMoreDataBean {

    private Module content;

    public Module getContent() {
        return content;
    }
}
