package com.mivaro.health.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mivaro.health.R;
import com.mivaro.health.commonlib.base.CommonAlertDialog;
import com.mivaro.health.database.bean.sportsmeeting.RaceBaseInfo;
import com.mivaro.health.database.bean.sportsmeeting.RaceInfoWithStateBean;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.httplib.bean.sportsmeeting.CreateRaceRespBean;
import com.mivaro.health.qrcode.ui.CaptureActivity;
import com.mivaro.health.sportsmeeting.racesignup.RaceSignUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Scanning a race's code from the home tab: the camera (a stand-in frame source: preview frames
 * that show the code) is read, and the race's sign-up opens.
 */
@RunWith(RobolectricTestRunner.class)
public class QrScanTest extends MainSupport {

    private static final int WIDTH = 320;
    private static final int HEIGHT = 240;

    /** A camera preview frame (NV21) that shows the QR code of the text in its middle. */
    private static byte[] frameShowing(String text) throws WriterException {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 255);
        int left = (WIDTH - code.getWidth()) / 2;
        int top = (HEIGHT - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    frame[(top + y) * WIDTH + left + x] = 0;
                }
            }
        }
        java.util.Arrays.fill(frame, WIDTH * HEIGHT, frame.length, (byte) 128);
        return frame;
    }

    /** Another member's race, and the link its code carries. */
    private String raceCode() {
        signInAs("organiser_q");
        RaceInfoWithStateBean race = new RaceInfoWithStateBean();
        race.setRaceName("Park 5k");
        race.setRaceMode(1);
        race.setLapNumber(3);
        race.setSelfJoinRunning(1);
        CreateRaceRespBean created = sync(done -> SyncDataManager.getInstance().createRace(race, done));
        RaceBaseInfo base = new RaceBaseInfo();
        base.setRaceId(created.getRaceId());
        return sync(done -> SyncDataManager.getInstance().getRaceLink(base, done));
    }

    /** The home tab's scan icon opens the scanner (the user had allowed the camera). */
    private static CaptureActivity openScanner(MainActivity main) {
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.iv_home_qrcode_scan).performClick();
        showing(CommonAlertDialog.class).findViewById(R.id.button1).performClick();
        Intent scan = awaitStarted(main);
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        CaptureActivity capture = open(scan);
        // The system creates the preview surface, and the camera is opened on it.
        ShadowSurfaceView.FakeSurfaceHolder surface =
                shadowOf((SurfaceView) capture.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
            callback.surfaceCreated(surface);
        }
        return capture;
    }

    /** The camera streams frames that show the code until the condition holds. */
    private static void show(CaptureActivity capture, String text, java.util.function.BooleanSupplier until)
            throws WriterException {
        Camera camera = capture.cameraManager.getCamera();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(WIDTH, HEIGHT);
        camera.setParameters(parameters);
        byte[] frame = frameShowing(text);
        await(() -> {
            shadowOf(camera).invokePreviewCallback(frame);
            return until.getAsBoolean();
        });
    }

    @Test
    public void scannedRaceCodeOpensTheSignUp() throws Exception {
        String code = raceCode();
        signInAs("runner_q1");
        MainActivity main = openHome();
        CaptureActivity capture = openScanner(main);
        show(capture, code, capture::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertEquals(code, shadowOf(capture).getResultIntent().getStringExtra("codedContent"));

        returnResult(capture, main);
        Intent signUp = awaitStarted(main);
        assertEquals(RaceSignUpActivity.class.getName(), signUp.getComponent().getClassName());
    }

    /** A code that is not the app's is only explained; the scanner stays. */
    @Test
    public void foreignCodeIsExplained() throws Exception {
        signInAs("runner_q2");
        CaptureActivity capture = openScanner(openHome());
        show(capture, "https://shop.example.org/item/42", () -> showing(CommonAlertDialog.class) != null);
        assertEquals(capture.getString(R.string.other_qrcode_tip),
                ((android.widget.TextView) showing(CommonAlertDialog.class).findViewById(R.id.message)).getText().toString());
        assertFalse(capture.isFinishing());
    }
}
