/*
 * Shows the QR code of one race. The race passed in through the intent extra supplies the name and
 * id. The presenter fetches the code text for that id, and the callback draws the text as a square
 * bitmap into the image view. The save button writes the last drawn bitmap to the gallery and
 * reports the outcome with a toast.
 */
package com.mivaro.health.sportsmeeting.raceqrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.QrCodeUtils;
import com.mivaro.health.commonlib.utils.ShareBitmapUtils;
import com.mivaro.health.database.bean.sportsmeeting.RaceInfoWithStateBean;
import com.mivaro.health.sportsmeeting.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛事二维码
 */

public class RaceQRCodeActivity extends BaseActivity implements View.OnClickListener, RaceQRCodeContract.RaceQRCodeView {

    private TextView tvRaceName;
    private ImageView ivQrCode;
    private Button btnSave;
    /**
     * Read from the intent extra; stays null when the intent or the extra is missing, and then no
     * request is sent.
     */
    private RaceInfoWithStateBean raceInfo;
    private RaceQRCodeContract.RaceQRCodePresenter presenter;
    /**
     * Side length in pixels, taken from a dimension resource and used for both the width and the
     * height of the generated code.
     */
    private int qrCodeSize;
    /**
     * Set only by a successful showQRCode; the save button writes whatever is held here.
     */
    private Bitmap qrCodeBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_race_qrcode);
        initViews();
        initData();
    }

    private void initViews() {
        tvRaceName = (TextView) findViewById(R.id.tv_race_qrcode_sportsmeeting_name);
        btnSave = (Button) findViewById(R.id.btn_race_qrcode_save);
        ivQrCode = (ImageView) findViewById(R.id.iv_race_qrcode);

        btnSave.setOnClickListener(this);
    }

    private void initData() {
        qrCodeSize = getResources().getDimensionPixelSize(R.dimen.dimen_sportsmeeting_qrcode_size);
        setTitle(R.string.sportsmeeting_race_qrcode_title);
        Intent intent = getIntent();
        // Created before the early returns so createReleasables always has a presenter to release,
        // even when no request is made.
        presenter = new RaceQRCodePresenterImpl(this);
        if (intent == null) {
            return;
        }
        Parcelable parcelable = intent.getParcelableExtra("extra_race_info");
        if (parcelable == null) {
            return;
        }
        // The extra must be a RaceInfoWithStateBean; any other Parcelable type under this key
        // fails the cast.
        raceInfo = (RaceInfoWithStateBean) parcelable;
        tvRaceName.setText(raceInfo.getRaceName());
        presenter.requestQRCode(raceInfo.getRaceId());

        // The loading dialog is shown only when a request was sent; showQRCode hides it on both
        // success and failure.
        showLoadingDialogRes(1);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.btn_race_qrcode_save:
                if (ShareBitmapUtils.saveImageToGallery(this, qrCodeBitmap)) {
                    showShortToastRes(R.string.common_save_success);
                } else {
                    showShortToastRes(R.string.common_save_fail);
                }
                break;
            default: break;

        }
    }

    @Override
    public void showQRCode(boolean success, String qrStr) {
        if (success) {
            // The fetched string becomes the QR content, drawn at qrCodeSize in both directions.
            qrCodeBitmap = QrCodeUtils.createQrCodeBitmap(this, qrStr, qrCodeSize, qrCodeSize, 0);
            ivQrCode.setImageBitmap(qrCodeBitmap);
        }
        hideLoading2();
    }

    @Override
    protected List<Releasable> createReleasables() {
        List<Releasable> list = new ArrayList<>();
        // Releasing the presenter clears its view reference, so a late network callback no longer
        // reaches this activity.
        list.add(presenter);
        return list;
    }
}
