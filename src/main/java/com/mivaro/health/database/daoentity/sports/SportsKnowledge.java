package com.mivaro.health.database.daoentity.sports;

import android.support.annotation.Keep;

@Keep
public class SportsKnowledge {
    private long id;
    private String title;
    private String url;
    private int sportType;

    public SportsKnowledge() {
    }

    public SportsKnowledge(long id, String title, String url, int sportType) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.sportType = sportType;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSportType() {
        return this.sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }
}
