package com.mivaro.service.ebuy.service.statistics;

/**
 * Page statistics of a screen: its name and its layer path.
 */
public class StatisticsData {

    private String pageName;
    private String layer1;
    private String layer3;
    private String layer4;

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setLayer1(String layer1) {
        this.layer1 = layer1;
    }

    public void setLayer3(String layer3) {
        this.layer3 = layer3;
    }

    public void setLayer4(String layer4) {
        this.layer4 = layer4;
    }

    @Override
    public String toString() {
        return pageName + " [" + layer1 + "/" + layer3 + "/" + layer4 + "]";
    }
}
