/*
 * Callbacks for a screen that shows the user profile together with the bButtonEnaable flag. It is
 * also fed the province and medical history lists, error descriptions and loading state. Separate
 * calls report that a save or a refresh has finished.
 */
package com.mivaro.mobile.login.userinfo.mvp.contract;

import com.mivaro.health.commonlib.service.bean.UserInfoBean;
import com.mivaro.mobile.login.userinfo.mvp.model.bean.MedicalTypeBean;
import com.mivaro.mobile.login.userinfo.mvp.model.bean.ProvinceBean;

import java.util.List;

public interface UserInfoView {

    /**
     * UI接口：填充数据
     */
    void showUserInfo(UserInfoBean userInfoBean,boolean bButtonEnaable);

    /**
     * UI接口：填充省份数据
     */
    void showProvinceList(List<ProvinceBean> list);

    /**
     * UI接口：展示错误
     */
    void showError(String desc);

    /**
     * UI接口：填充病史列表
     */
    void showMedicalList(List<MedicalTypeBean> list);

    /**
     * UI接口：展示响应中
     */
    void showLoading();

    /**
     * UI接口：隐藏响应中
     */
    void hideLoading();

    /**
     * UI接口：保存成功
     */
    void onSaveSuccess();

    /**
     * UI接口：刷新数据完成
     */
    void onRefreshComplete();
}
