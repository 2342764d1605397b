package com.mivaro.health.running.bean;

/**
 * One row of the report's kilometre pace list. type 0 is a bar with the time inside, 1 a bar with the time beside
 * it, 2 a summary text row; mostType 1 marks the slowest and 2 the fastest kilometre.
 */
public class SportsReportPaceBean {
    private int type;
    private String position;
    private int progress;
    private int mostType;
    private String time;
    private String text;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getMostType() {
        return mostType;
    }

    public void setMostType(int mostType) {
        this.mostType = mostType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
