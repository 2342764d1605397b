/*
 * Lists the supported scale models, each pairing a model code with a display name and a pid string
 * read back through getters.
 */
package com.mivaro.ble.scale.constants;

/**
 * Ble scale device model
 */
public enum ScaleDeviceModel {


    SN_SCALE_WOLAI("WL-FG230", "示例体脂秤Mini款", "0033003600020000"),


    /**
     * Shares its pid with SN_SCALE_WOLAI, so a pid alone does not pick out one model.
     */
    SN_SCALE_WOLAI_231("WL-FG231", "示例体脂秤青春款", "0033003600020000"),


    // 乐心秤
    SN_SCALE_LEXIN("LS215-B", "示例体脂秤Pro款", "0033003600010000"),
    ;

    private String model;
    private String name;
    private String pid;

    ScaleDeviceModel(String model, String name, String pid) {
        this.model = model;
        this.name = name;
        this.pid = pid;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public String getPid() {
        return pid;
    }
}
