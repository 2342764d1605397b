/*
 * Pairs a releasable presenter that requests a race's QR text by id with the view that shows it.
 */
package com.mivaro.health.sportsmeeting.raceqrcode;

import com.mivaro.health.commonlib.base.Releasable;

/**
 * 赛事二维码
 */

public interface RaceQRCodeContract {

    interface RaceQRCodePresenter extends Releasable {
        void requestQRCode(int raceId);
    }

    interface RaceQRCodeView {
        void showQRCode(boolean success, String qrStr);
    }
}
