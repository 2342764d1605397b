package com.mivaro.health.myTab.feedback.bean;

public class FeedbackAttachment {

    public String localPath;

    public String url;

    public String fileName;

    public int status;
}
