/*
 * Saves an edited owner through the shared sync data manager and reports the outcome to the view
 * asynchronously. On success, save hands back the same owner object and fromPage it was given.
 * Failures are logged and turned into a localized message. release clears the view reference, so
 * callbacks that finish afterwards are dropped.
 */
package com.mivaro.health.bodyfatscale.modifymember;

import android.content.Context;

import com.mivaro.health.bodyfatscale.R;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;

public class ModifyMemberPresenter implements ModifyMemberContract.Presenter {

    private ModifyMemberContract.View2 listener;
    private Context context;

    public ModifyMemberPresenter(ModifyMemberContract.View2 listener) {
        this.listener = listener;
        context = AppUtils2.getContext();
    }

    @Override
    public void save(final int fromPage, final SmartDeviceOwner owner) {
        SyncDataManager.getInstance().modifyOwner(owner, new SyncCallback() {
            @Override
            public void doSuccess(Object result) {
                if (listener != null) {
                    listener.onMemberSaved(fromPage, owner);//修改成功
                }
            }

            @Override
            public void doFail(Exception exception, String errorCode) {
                DebugLogger.logDebug(this, "modifyMember doFail msg:" + exception.getMessage() + " code:" + errorCode);
                if (listener != null) {
                    // Only error code 4036 gets its own message. Any other code, including null,
                    // gets the generic save-failure text.
                    if("4036".equals(errorCode)){
                        listener.showError(context.getResources().getString(R.string.add_member_temp_user_existed));
                    }else{
                        listener.showError(context.getResources().getString(R.string.common_save_fail));
                    }
                }
            }
        });
    }

    @Override
    public void release() {
        listener = null;
    }

}
