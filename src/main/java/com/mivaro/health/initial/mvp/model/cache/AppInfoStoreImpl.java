/*
 * Copies the welcome image URL, logo URL, logo title and service phone from an AppInfoBean into
 * ConfigPrefs under fixed keys. It uses the application context from LoginContext.
 */
package com.mivaro.health.initial.mvp.model.cache;

import android.app.Application;

import com.mivaro.health.commonlib.utils.ConfigPrefs;
import com.mivaro.health.initial.mvp.model.bean.AppInfoBean;
import com.mivaro.health.initial.mvp.model.bean.LogoInfoBean;
import com.mivaro.health.initial.mvp.model.bean.StartPageBean;
import com.mivaro.mobile.login.LoginContext;

public class AppInfoStoreImpl implements AppInfoStore {
    @Override
    public void saveAppInfo(AppInfoBean appInfoBean) {

        Application application = LoginContext.getApplication();
        //欢迎页数据
        StartPageBean startPageBean = appInfoBean.getStartPage();
        //logo数据
        LogoInfoBean logoInfoBean = appInfoBean.getLogo();
        //热线电话
        String servicePhone = appInfoBean.getServicePhone();

        // Both startPage and logo are dereferenced, so the bean must carry them; servicePhone is
        // stored as given. Anything reading these values back from ConfigPrefs must use these
        // exact key strings.
        ConfigPrefs.saveString(application, "welcomeImgUrl", startPageBean.getShowImg());
        ConfigPrefs.saveString(application, "logo_iamge_url", logoInfoBean.getUrl());
        ConfigPrefs.saveString(application, "logo_title", logoInfoBean.getTitle());
        ConfigPrefs.saveString(application, "service_phone", servicePhone);
    }
}
