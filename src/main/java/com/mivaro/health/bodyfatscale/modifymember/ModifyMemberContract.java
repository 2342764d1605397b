/*
 * Pairs a releasable presenter that saves an edited family member with a view that receives either
 * the saved owner and its originating page, or an error message.
 */
package com.mivaro.health.bodyfatscale.modifymember;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;

/**
 * 修改家人模块接口
 */

public interface ModifyMemberContract {

    interface Presenter extends Releasable {
        /**
         * 保存
         */
        void save(int fromPage, SmartDeviceOwner realOwner);

    }


    interface View2 {
        /**
         * 保存成功
         */
        void onMemberSaved(int fromPage, SmartDeviceOwner owner);

        /**
         * 显示错误信息
         */
        void showError(String msg);
    }
}
