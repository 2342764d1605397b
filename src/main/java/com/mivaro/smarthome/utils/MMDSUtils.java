/*
 * Picks an environment label and uses it to initialise the Collector singleton, which then hands
 * out MMDS values for a given scene.
 */
package com.mivaro.smarthome.utils;

import com.mivaro.mmds.Collector;
import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.config.SmartHomeConfig;

public class MMDSUtils {
    private static String getEnv(){
        // "PRD" is the default when the DebugOrRelease value matches none of the three
        // environments checked.
        String evn = "PRD";
        if(SmartHomeConfig.Env.PRD.equals(DebugOrRelease.getDebugOrRelease())){
            evn="PRD";
        } else if(SmartHomeConfig.Env.PRE.equals(DebugOrRelease.getDebugOrRelease())){
            evn="PRE";
        } else if(SmartHomeConfig.Env.SIT.equals(DebugOrRelease.getDebugOrRelease())){
            evn="SIT";
        }
        return evn;
    }


    public static void init(){
        String env = getEnv();
        // Needs ApplicationUtils to already hold the application, and should run before getMMDS
        // relies on the Collector.
        Collector.getInstance().init(ApplicationUtils.getInstance().getApplication(), "YOUR_MMDS_APP_KEY", env);
    }

    public static String getMMDS(Collector.SCENE scene){
      return Collector.getInstance().getMMDS(scene);
    }
}
