package com.mivaro.health.running.bean;

/**
 * One compare row of the PK report: the title, both sides' values, their bar lengths (0-100) and which side won.
 */
public class SportsPKReportCompareBean {
    private String title;
    private String leftData;
    private String rightData;
    private int leftProgress;
    private int rightProgress;
    private boolean leftWin;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLeftData() {
        return leftData;
    }

    public void setLeftData(String leftData) {
        this.leftData = leftData;
    }

    public String getRightData() {
        return rightData;
    }

    public void setRightData(String rightData) {
        this.rightData = rightData;
    }

    public int getLeftProgress() {
        return leftProgress;
    }

    public void setLeftProgress(int leftProgress) {
        this.leftProgress = leftProgress;
    }

    public int getRightProgress() {
        return rightProgress;
    }

    public void setRightProgress(int rightProgress) {
        this.rightProgress = rightProgress;
    }

    public boolean isLeftWin() {
        return leftWin;
    }

    public void setLeftWin(boolean leftWin) {
        this.leftWin = leftWin;
    }
}
