/*
 * Runs a QR scanning screen that shows a live camera preview and can also decode a QR image picked
 * from the gallery. onResume creates a CameraManager and opens it once the preview surface exists.
 * surfaceCreated sets hasSurface, then a CaptureActivityHandler is created to drive decoding.
 * Decoded results from either source reach handleDecode, which beeps or vibrates and then returns
 * the text to the caller or shows a tip dialog. The gallery path goes through an optional
 * explanation dialog, a storage permission request (request code 3), and an image pick (request
 * code 10), ending in ImageDecodeThread. onPause quits the handler, switches off the torch and
 * closes the camera in that order.
 */
package com.mivaro.health.qrcode.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.Result;
import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.activity.PermissionCallback;
import com.mivaro.health.commonlib.activity.PermissionManager;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.CommonAlertDialog;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.EnvConfig;
import com.mivaro.health.commonlib.utils.DensityUtils;
import com.mivaro.health.commonlib.utils.ConfigPrefs;
import com.mivaro.health.commonlib.utils.UriUtils;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.qrcode.R;
import com.mivaro.health.qrcode.view.ViewfinderView;
import com.mivaro.health.qrcode.zxing.CaptureActivityHandler;
import com.mivaro.health.qrcode.zxing.CameraManager;
import com.mivaro.health.qrcode.zxing.CaptureCallback;
import com.mivaro.health.qrcode.zxing.ImageDecodeThread;
import com.mivaro.health.qrcode.zxing.FinishActivityListener;
import com.mivaro.health.qrcode.zxing.InactivityTimer;

import java.io.IOException;
import java.util.List;

/**
 * 扫描二维码页面
 * ACTIVITY 主类
 *
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {
    /**
     * Static, so the 500 ms double-tap window in isFastDoubleClick is shared by every instance of
     * this activity.
     */
    private static long lastClickTime;
    private ViewfinderView viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to decide whether the
     * camera can be opened at once or must wait for the surface callback.
     */
    private boolean hasSurface;
    private SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    private InactivityTimer inactivityTimer;
    private MediaPlayer beepPlayer;
    private boolean playBeep;
    private boolean vibrate;
    public CameraManager cameraManager;
    public CaptureActivityHandler handler;
    private TextView directAddDeviceView;
    private TextView scanResultView;
    private ImageView flashlightView;
    private TextView flashlightTipView;
    /**
     * Set by turnOnFlashlight and reused by turnOffFlashlight, together with cameraParameters, so
     * turning off applies to the same camera and parameter object that turned the torch on.
     */
    private Camera camera;
    private Camera.Parameters cameraParameters;
    private CommonAlertDialog scanFailedDialog;
    private CommonAlertDialog messageDialog;
    private CommonAlertDialog networkDialog;
    /**
     * Holds the name of the last lifecycle callback run ("onCreate", "onResume", "onPause",
     * "onDestroy"); it is public so other classes can read it.
     */
    public String lifecycleState = "";
    private boolean flashlightOn = false;

    private String[] permissions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_scan_capture);

        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.str_add_device_scan);
        ImageView backView = (ImageView) findViewById(R.id.btn_back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);

        Button rightBtn = (Button) findViewById(R.id.btn_positive);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText(R.string.str_open_gallery);
        rightBtn.setTextColor(getResources().getColor(R.color.color_475669));
        rightBtn.setTextSize(14);
        rightBtn.setOnClickListener(this);

        lifecycleState = "onCreate";
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        viewfinderView.setCammerOpenListener(cameraOpenListener);
        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        surfaceHolder = surfaceView.getHolder();
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);

        directAddDeviceView=(TextView)findViewById(R.id.direct_add_device);
        
        scanResultView = (TextView) findViewById(R.id.scan_result);
        flashlightTipView = (TextView) findViewById(R.id.tv_flashlight_tip);
        flashlightView = (ImageView) findViewById(R.id.iv_flashlight);
        flashlightView.setOnClickListener(this);

        // Positions the result text 12 dp below the bottom of the viewfinder's framing rectangle,
        // so it sits just under the scan window.
        final Rect previewRect = viewfinderView.getFramingRect();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, previewRect.bottom + DensityUtils.dp2px(12), 0, 0);
        scanResultView.setLayoutParams(layoutParams);

        // Posted so it runs after layout, when scanResultView.getBottom() is real; the 40 dp torch
        // icon goes 60 dp below the text and its tip 108 dp below, so the tip sits 8 dp under the
        // icon.
        scanResultView.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(40), DensityUtils.dp2px(40), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                layoutParams.setMargins(0, scanResultView.getBottom() + DensityUtils.dp2px(60), 0, 0);
                flashlightView.setLayoutParams(layoutParams);

                FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams1.setMargins(0, scanResultView.getBottom() + DensityUtils.dp2px(108), 0, 0);
                flashlightTipView.setLayoutParams(layoutParams1);
            }
        });
    }

    private CameraOpenListener cameraOpenListener = new CameraOpenListener(){
    };

    @Override
    protected void onResume() {
        super.onResume();
        DebugLogger.logDebug(this, "onResume");
        // A new CameraManager is built on every resume because onPause sets the field to null
        // after closing the driver.
        cameraManager = new CameraManager(this);

        lifecycleState = "onResume";
        // If the surface survived the pause, the camera is opened now; otherwise opening waits for
        // surfaceCreated through the registered callback.
        if(hasSurface){
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        playBeep = true;

        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The beep is only prepared when the ringer mode is normal, so silent and vibrate modes
        // get vibration alone.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeep();
        vibrate = true;

        // Only warns with a dialog; scanning still starts, but handleDecode checks the network
        // again and drops results while offline.
        if (!checkNetworkConnected(false)) {
            showNetworkUnavailable();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        lifecycleState = "onPause";
        // The decode handler is stopped before the camera driver is closed, and set to null so the
        // next initCamera builds a fresh one.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        if(cameraManager != null) {
            // The torch is switched off while the camera is still open, since turnOffFlashlight
            // writes parameters to that camera.
            turnOffFlashlight();
            cameraManager.closeDriver();
        }
        cameraManager = null;
    }

    public void handleDecode(Result result, Bitmap barcode) {
        DebugLogger.logDebug(this, "-------handleDecode------");
        // Without a network the decoded result is discarded and only the network dialog is shown.
        if (!checkNetworkConnected(false)) {
            showNetworkUnavailable();
            return;
        }
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        String barcodei = result.getText();
        DebugLogger.logDebug(this, "-------barcode------: " + barcodei);
        if (!TextUtils.isEmpty(barcodei)) {
            // A code counts as internal only when it contains the sport URL of the current
            // environment; internal codes return their text as the "codedContent" extra with
            // RESULT_OK and close the screen, other codes show a tip and scanning stays open.
            if (isExternalCode(String.valueOf(result))) {
                showMessageDialog(getQrcodeTipRes(String.valueOf(result)));
            } else {
                Intent intent = new Intent();
                intent.putExtra("codedContent", barcodei);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } else {
            showScanFailed();
        }
    }

    /**
     * Called from onResume or surfaceCreated; builds a CameraManager if onPause left none, then
     * opens it on the given surface.
     */
    public void initCamera(SurfaceHolder surfaceHolder) {
        if(cameraManager == null) {
            cameraManager = new CameraManager(this);
        }
        try {
            cameraManager.openDriver(surfaceHolder);
        } catch (IOException ioe) {
            showCameraError();
            return;
        } catch (RuntimeException e) {
            showPermissionAlert();
            e.printStackTrace();
            return;
        }
        // The handler is created only when none exists, so a repeated call during the same resume
        // does not start a second one.
        if (handler == null) {
            handler = new CaptureActivityHandler(CaptureActivity.this, null, null);
        }
    }

    private void showCameraError() {
        if (this == null || isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(getString(R.string.msg_camera_framework_bug));
        // Both the positive button and cancelling the dialog hand control to a
        // FinishActivityListener built on this activity.
        builder.setPositiveButton(R.string.txt_sure, new FinishActivityListener(this));
        builder.setOnCancelListener(new FinishActivityListener(this));
        builder.show();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        DebugLogger.logDebug(this, "surfaceCreated hasSurface:" + hasSurface);
        // The guard stops a second surfaceCreated from opening the camera twice; surfaceDestroyed
        // clears the flag so the next surface re-opens it.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.clearResultBitmap();
    }

    /**
     * Rewinds the beep after it finishes, so the same prepared player can start again on the next
     * decode.
     */
    private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.seekTo(0);
        }
    };

    private void initBeep() {
        // Prepared at most once per activity; if setup throws IOException the player stays null
        // and playBeepAndVibrate plays no sound.
        if (playBeep && beepPlayer == null) {
            // Play the beep on the music stream.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(completionListener);
            AssetFileDescriptor fd = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                // The descriptor is closed right after the data source is set; the beep plays at
                // 10% volume on both channels.
                beepPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                fd.close();
                beepPlayer.setVolume(0.10f, 0.10f);
                beepPlayer.prepare();
            } catch (IOException e) {
                beepPlayer = null;
            }
        }
    }

    private void playBeepAndVibrate() {
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for 200 ms; vibrate is set true in every onResume, so it is not tied to the
            // ringer mode as the beep is.
            vibrator.vibrate(200);
        }
    }

    /**
     * Returns true for a tap less than 500 ms after the last accepted tap and leaves lastClickTime
     * unchanged; for example, taps at 1000 and 1300 ms give a gap of 300, so the second is
     * ignored, and a tap at 1600 ms (gap 600) is accepted. A gap of zero or less counts as a new
     * tap.
     */
    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if ( 0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public CameraManager hideTip() {
        return cameraManager;
    }

    @Override
    protected List<Releasable> createReleasables() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lifecycleState = "onDestroy";
        // Frees the viewfinder bitmaps, the inactivity timer and the beep player; each dialog is
        // dismissed and cleared only if it is still showing.
        viewfinderView.releaseBitmaps();
        inactivityTimer.shutdown();
        if (beepPlayer != null) {
            beepPlayer.release();
        }
        if (scanFailedDialog != null && scanFailedDialog.isShowing()) {
            scanFailedDialog.dismiss();
            scanFailedDialog = null;
        }
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
            messageDialog = null;
        }
        if (networkDialog != null && networkDialog.isShowing()) {
            networkDialog.dismiss();
            networkDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.btn_positive) {
            // The first gallery tap shows an explanation dialog; the flag is saved only when the
            // user confirms, so later taps go straight to the storage permission request.
            if (!ConfigPrefs.getBoolean(this, "key_scan_qrcode_storage_permission_showed", false)) {
                showConfirmDialog(0, R.string.common_dialog_select_qrcode_from_album_description, R.string.title_exit, R.string.title_confirm, 3, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConfigPrefs.saveBoolean(CaptureActivity.this, "key_scan_qrcode_storage_permission_showed", true);
                        requestStoragePermission();
                    }
                });
            } else {
                requestStoragePermission();
            }
        } else if (v.getId() == R.id.iv_flashlight) {
            // Ignores rapid repeat taps, then toggles the torch based on flashlightOn.
            if (isFastDoubleClick()) {
                return;
            }
            if (!flashlightOn) {
                turnOnFlashlight();
            } else {
                turnOffFlashlight();
            }
        }
    }

    public void dismissLastSportsDialog()
    {
    	// Opens an image chooser with request code 10; onActivityResult decodes the picked image.
    	Intent intent = new Intent();

		intent.setAction(Intent.ACTION_PICK);

		//选择图片
		intent.setType("image/*");

		startActivityForResult(intent, 10);
    }

    private void showPermissionAlert() {
        if (this == null || isFinishing()) {
            return;
        }
        // Shows a custom dialog whose only button dismisses it and finishes the activity, because
        // the camera could not be opened.
        final Dialog dialog = new Dialog(this, R.style.tips_dialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.alert_permission_dialog, null);
        Button alertButton = (Button) contentView.findViewById(R.id.alert_btn);
        alertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    finish();
                }
            }
        });
        dialog.setContentView(contentView);
        dialog.show();
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
	 
		super.onActivityResult(requestCode, resultCode, data);
		
		// A picked image's URI is resolved to a file path and decoded; success goes through
		// handleDecode, so the same network and internal-code checks apply as for camera scans.
		if (requestCode == 10 && resultCode == Activity.RESULT_OK) 
		{
			String photoPath = UriUtils.getPath(this, data.getData());
			
			new ImageDecodeThread(photoPath, new CaptureCallback() {
				@Override
				public void onScanResult(Result result)
				{
					handleDecode(result, null);
				}

				@Override
				public void onScanFailed() {
					showScanFailed();
				}
			}).run();
		}
		else if(requestCode == 3 && resultCode == 10010)
        {
            dismissLastSportsDialog();
        }
	}

    private void showScanFailed() {
        // Built on first use and reused afterwards; it is shown only if it is not already on
        // screen.
        if (scanFailedDialog == null) {
            scanFailedDialog = createDialog(0, R.string.scan_failed_tip, true, Gravity.CENTER, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scanFailedDialog.dismiss();
                }
            });
        }
        if (!scanFailedDialog.isShowing()) {
            scanFailedDialog.show();
        }
    }

    private void showMessageDialog(int tipsRes) {
        // Rebuilt whenever it is not showing, since each call may pass a different tip string; a
        // dialog that is already visible is left as is.
        if (messageDialog == null || !messageDialog.isShowing()) {
            messageDialog = createDialog(0, tipsRes, true, Gravity.CENTER, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageDialog.dismiss();
                }
            });
        }
        if (!messageDialog.isShowing()) {
            messageDialog.show();
        }
    }

    private void showNetworkUnavailable() {
        // Built once and reused, so repeated network checks never stack more than one dialog.
        if (networkDialog == null) {
            networkDialog = createDialog(0, R.string.network_unavailable_tip, true, Gravity.CENTER, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    networkDialog.dismiss();
                }
            });
        }
        if (!networkDialog.isShowing()) {
            networkDialog.show();
        }
    }

    /**
     * Returns false (internal) only when contents contains the sport URL for the current
     * environment from EnvConfig, and true otherwise, including for empty contents.
     */
    private boolean isExternalCode(String contents) {
		boolean flag = true;
		String url = "";
		if (!TextUtils.isEmpty(contents)) {
			HealthConfig.Env mEnv = EnvConfig.getEnv();
			if (mEnv == HealthConfig.Env.SIT) {
				url = "https://sit.health-app.example/sport";
			} else if (mEnv == HealthConfig.Env.PRD) {
				url = "https://www.health-app.example/sport";
			} else if (mEnv == HealthConfig.Env.PRE || mEnv == HealthConfig.Env.PREXG) {
				url = "https://pre.health-app.example/sport";
			}
			if (contents.contains(url)) {
				flag = false;
			}
		}
		return flag;
	}
    
    /**
     * Chooses the tip for an external code: a code holding any of the three environment sport
     * URLs, meaning one from another environment, gets invalid_qrcode_tip, and anything else gets
     * other_qrcode_tip.
     */
    private int getQrcodeTipRes(String contents) {
		int qrcodeTipRes = R.string.other_qrcode_tip;
		if (!TextUtils.isEmpty(contents)) {
			if (contents.contains("https://sit.health-app.example/sport")
					|| contents.contains("https://pre.health-app.example/sport")
					|| contents.contains("https://www.health-app.example/sport")) {
				qrcodeTipRes = R.string.invalid_qrcode_tip;
			}
		}
		return qrcodeTipRes;
	}

	private void turnOnFlashlight() {
        // Fetches the camera from the current CameraManager each time, so it follows the camera
        // opened on the latest resume.
        camera = cameraManager.getCamera();
        if(camera != null && !flashlightOn) {
            cameraParameters = camera.getParameters();
            // Switches to torch mode and restarts the preview, then keeps the parameter object so
            // turnOffFlashlight can switch the same settings off.
            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(cameraParameters);
            camera.startPreview();
            flashlightOn = true;
            flashlightView.setImageResource(R.drawable.iv_flashlight_on);
            flashlightTipView.setText(R.string.touch_to_close);
        }

    }

    private void turnOffFlashlight() {
        // Does nothing unless turnOnFlashlight has stored a camera and the torch is on, so calling
        // it from onPause is harmless when the torch was never used.
        if(camera != null && flashlightOn) {
            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(cameraParameters);
            flashlightOn = false;
            flashlightView.setImageResource(R.drawable.iv_flashlight_off);
            flashlightTipView.setText(R.string.touch_to_open);
        }

    }
    private void requestStoragePermission() {
        permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Uses request code 3, which onActivityResult also checks; when both storage permissions
        // are granted, the image picker opens.
        PermissionManager.requestPermissions(this, 3, "ScanQRCode", permissions, null, new PermissionCallback() {
            @Override
            public void onGranted() {
                dismissLastSportsDialog();
            }
        });
    }

    /** Listener handed to {@link ViewfinderView}. */
    public interface CameraOpenListener {}
}
