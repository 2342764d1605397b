/*
 * Fetches the link text for a race through the shared sync manager and forwards it to the view
 * with a success flag. release drops the view, after which both callbacks only log.
 */
package com.mivaro.health.sportsmeeting.raceqrcode;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.sportsmeeting.RaceBaseInfo;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;

/**
 * 赛事二维码
 */

public class RaceQRCodePresenterImpl implements RaceQRCodeContract.RaceQRCodePresenter {
    private RaceQRCodeContract.RaceQRCodeView view;

    public RaceQRCodePresenterImpl(RaceQRCodeContract.RaceQRCodeView view) {
        this.view = view;
    }

    @Override
    public void release() {
        // Called through the activity's releasables; later callbacks see null and skip the view.
        view = null;
    }

    @Override
    public void requestQRCode(int raceId) {
        final RaceBaseInfo param = new RaceBaseInfo();
        param.setRaceId(raceId);

        // Only the race id is set on the request bean before it is handed to the sync manager.
        SyncDataManager.getInstance().getRaceLink(param, new SyncCallback<String>() {
            @Override
            public void doSuccess(String result) {
                DebugLogger.logDebug(this,"getRaceQRCode doSuccess result:" + result);
                if (view != null) {
                    view.showQRCode(true, result);
                }
            }
            @Override
            public void doFail(Exception e, String info) {
                DebugLogger.logDebug(this,"getRaceQRCode doFail e:" + e.getMessage() + " info:" + info);
                if (view != null) {
                    // On failure no text is passed; the view then draws nothing and only closes
                    // its loading dialog.
                    view.showQRCode(false, null);
                }
            }
        });
    }


}
