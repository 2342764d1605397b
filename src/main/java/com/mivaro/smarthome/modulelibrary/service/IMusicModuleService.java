package com.mivaro.smarthome.modulelibrary.service;

/**
 * The music module's service, found through the router: takes the recommended radio list URL
 * from the smart-home config.
 */
public interface IMusicModuleService {
    void setQtFmRecommendBean(String qtFmRecommendUrl);
}
