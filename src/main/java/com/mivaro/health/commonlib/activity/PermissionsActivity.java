/*
 * Runs a permission screen that reads the necessary and functional permission arrays from its
 * launching intent, requests the missing functional ones from the system, and finishes with
 * RESULT_GRANTED or RESULT_EXIT. The static start helpers always launch ExtPermissionsActivity and
 * store the caller's name in the static callerName, which the message builders use to choose their
 * texts. The checkOnResume flag links onResume to onRequestPermissionsResult: the first onResume,
 * and any later one, re-reads the intent and re-checks, while exactly one onResume after a
 * permission result is skipped. Missing permissions are reported in a non-cancelable dialog built
 * by createPermissionDialog.
 */
package com.mivaro.health.commonlib.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.mivaro.health.commonlib.R;
import com.mivaro.health.commonlib.base.CommonAlertDialog;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 权限申请类
 */
public class PermissionsActivity extends AppCompatActivity {

    /**
     * These are the result codes the caller receives; REQUEST_PERMISSIONS_CODE tags the system
     * request and is compared in onRequestPermissionsResult.
     */
    protected static final int RESULT_GRANTED = 10010;
    protected static final int RESULT_EXIT = 10011;
    protected static final int REQUEST_PERMISSIONS_CODE = 0;

    protected String[] functionalPermissions;
    protected String[] necessaryPermissions;
    protected boolean checkOnResume;
    protected CommonAlertDialog missingPermissionDialog;
    /**
     * Static, so the value persists across launches: it stays whatever the latest startForCaller
     * or startFromFragment set, and plain start leaves it unchanged.
     */
    protected static String callerName;

    /**
     * Both extras are always written, even for a null array, so the key checks in onCreate pass
     * for any launch made through these methods.
     */
    public static void start(Activity context, int requestCode, String[] necessaryPermissions, String[] functionalPermissions) {
        Intent intent = new Intent(context, ExtPermissionsActivity.class);
        intent.putExtra("health.functional.permissions", functionalPermissions);
        intent.putExtra("health.necessary.permissions", necessaryPermissions);
        ActivityCompat.startActivityForResult(context, intent, requestCode, null);
    }

    public static void startForCaller(Activity context, int requestCode, String caller, String[] necessaryPermissions, String[] functionalPermissions) {
        callerName = caller;
        start(context, requestCode, necessaryPermissions, functionalPermissions);
    }

    public static void startFromFragment(Fragment context, int requestCode, String caller, String[] necessaryPermissions, String[] functionalPermissions) {
        callerName = caller;
        Intent intent = new Intent(context.getContext(), ExtPermissionsActivity.class);
        intent.putExtra("health.necessary.permissions", necessaryPermissions);
        intent.putExtra("health.functional.permissions", functionalPermissions);
        context.startActivityForResult(intent, requestCode, null);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rejects any launch that lacks either extra key, which is how a launch that bypasses the
        // static start methods is detected.
        if (getIntent() == null || !getIntent().hasExtra("health.functional.permissions")
                || !getIntent().hasExtra("health.necessary.permissions")) {
            throw new RuntimeException("PermissionsActivity需要使用静态startActivityForResult方法启动!");
        }
        setContentView(R.layout.activity_permissions);
        // Arms the first onResume to read the intent and start checking.
        checkOnResume = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (checkOnResume) {
            readPermissionsFromIntent();
            checkAndRequestPermissions();
        } else {
            // Consumes the skip set by onRequestPermissionsResult, so the next onResume checks
            // again.
            checkOnResume = true;
        }
    }

    protected void checkAndRequestPermissions() {
        // An empty array, or one whose permissions are all held, finishes as granted; otherwise
        // the whole functional array is requested in one system dialog.
        if (isEmptyArray(functionalPermissions)) {
            finishWithGranted();
        } else if (PermissionUtils.lacksPermissions(this, functionalPermissions)) {
            requestPermissionsFromSystem(functionalPermissions);
        } else {
            finishWithGranted();
        }
    }

    protected void readPermissionsFromIntent() {
        functionalPermissions = getIntent().getStringArrayExtra("health.functional.permissions");
        necessaryPermissions = getIntent().getStringArrayExtra("health.necessary.permissions");
    }

    protected void requestPermissionsFromSystem(String... permissions) {
        DebugLogger.logDebug(this, "requestPermissions SDK_INT:" + Build.VERSION.SDK_INT);
        ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS_CODE);
    }

    protected void finishWithGranted() {
        setResult(RESULT_GRANTED);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // Judges the outcome by querying the current state of each functional permission rather
        // than by grantResults, which is only logged via allGranted. Here isGranted becomes true
        // as soon as at least one permission is still missing.
        ArrayList<String> missingPermissions = new ArrayList<>();
        boolean isGranted = false;
        for (String permission : functionalPermissions) {
            boolean lacked = PermissionUtils.lacksPermission(PermissionsActivity.this, permission);
            if (lacked) {
                missingPermissions.add(permission);
                isGranted = true;
            }
        }
        DebugLogger.logDebug(this, "onRequestPermissionsResult:"
                + allGranted(grantResults) + " isGranted:" + isGranted + " requestCode:" + requestCode);
        // Nothing missing plus the expected request code finishes as granted. Any missing
        // permission, or another request code, keeps the screen open with a dialog; an empty
        // missing list yields the generic tip text.
        if (requestCode == REQUEST_PERMISSIONS_CODE && !isGranted) {
            checkOnResume = true;
            finishWithGranted();
        } else {
            // With checkOnResume false, the next onResume skips rechecking while the dialog is up.
            checkOnResume = false;
            showMissingPermissionDialog(missingPermissions);
        }
    }

    private boolean allGranted(@NonNull int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 显示提示dialog
     */
    protected void showMissingPermissionDialog(ArrayList<String> lackedPermissions) {
        // Skips when a dialog is already visible, so only one is shown at a time.
        if (null != missingPermissionDialog && missingPermissionDialog.isShowing()) {
            DebugLogger.logDebug(this, "MissingPermissionDialog is showing, return");
            return;
        }
        // The acknowledge button exits with RESULT_EXIT; the settings button opens app settings
        // and leaves this screen running, so onResume can re-check when the user returns.
        missingPermissionDialog = createPermissionDialog(0,
                buildPermissionMessage(lackedPermissions), R.string.common_title_know,
                R.string.common_tips_goto_setting,
                Gravity.LEFT,
                Typeface.DEFAULT,
                Typeface.DEFAULT_BOLD,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(RESULT_EXIT);
                        finish();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAppSettings();
                    }
                });
    }


    /**
     * Builds the dialog text with one line per permission, chosen by permission and by callerName;
     * the storage read and write permissions share one line.
     */
    protected String buildPermissionMessage(List<String> permissions) {
        StringBuilder messageContext = new StringBuilder();
        int sameLength = 0;
        for (int i = 0; i < permissions.size(); i++) {
            String permissionsItem = permissions.get(i);
            String message = "";
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissionsItem)
                    || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissionsItem)) {
                if ("FeedBackActivity".equals(callerName)) {
                    message = getString(R.string.common_allow_dialog_album_permission_description);
                } else if ("UserInfoEditActivity".equals(callerName)) {
                    message = getString(R.string.common_allow_dialog_userinfo_edit_album_permission_description);
                } else if ("ScanQRCode".equals(callerName)) {
                    message = getString(R.string.common_allow_dialog_select_qrcode_from_album_description);
                } else if ("InitialActivity".equals(callerName)) {
                    message = getString(R.string.common_allow_dialog_sd_write_read_permission_description);
                } else {
                    message = getString(R.string.permission_write_storage_tip);
                }
                // A storage text that is already present is skipped and counted in sameLength, so
                // later line numbers stay consecutive.
                if (messageContext.toString().contains(message)) {
                    sameLength = sameLength + 1;
                    continue;
                }
            } else if (Manifest.permission.CAMERA.equals(permissionsItem)) {
                if ("FeedBackActivity".equals(callerName)) {
                    message = getString(R.string.common_allow_dialog_take_photo_permission_description);
                } else if ("UserInfoEditActivity".equals(callerName)) {
                    message = getString(R.string.common_allow_dialog_userinfo_edit_take_photo_permission_description);
                } else if ("ScanQRCode".equals(callerName)) {
                    message = getString(R.string.common_allow_dialog_scan_qrcode_description);
                } else {
                    message = getString(R.string.permission_camera_tip);
                }
            } else if (android.Manifest.permission.BLUETOOTH.equals(permissionsItem)) {
                message = getString(R.string.permission_bluetooth_tip);
            } else if (android.Manifest.permission.ACCESS_FINE_LOCATION.equals(permissionsItem)) {
                if ("SportBaseFragment".equals(callerName)) {
                    message = getString(R.string.common_allow_dialog_gps_permission_description);
                } else if ("InitialActivity".equals(callerName)) {
                    message = getString(R.string.common_allow_dialog_location_permission_description);
                } else if ("BluetoothDeviceScanActivity".equals(callerName) || "SupportDeviceBluetoothScan".equals(callerName)) {
                    message = getString(R.string.common_allow_dialog_bluetooth_scan_location_permission_description);
                }

            } else if (android.Manifest.permission.READ_PHONE_STATE.equals(permissionsItem)) {
                if ("InitialActivity".equals(callerName)) {
                    message = getString(R.string.common_allow_dialog_read_phone_state_permission_description);
                }
            } else if (android.Manifest.permission.CALL_PHONE.equals(permissionsItem)) {
                if ("AboutActivity".equals(callerName)) {
                    message = getString(R.string.common_allow_dialog_callphone_permission_description);
                }
            } else if (android.Manifest.permission.READ_CONTACTS.equals(permissionsItem)) {
                message = getString(R.string.common_allow_dialog_contacts_permission_description);
            }
            // Since && binds tighter than ||, lines are numbered when there are more than two
            // permissions, or exactly two with neither storage permission. Example:
            // READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE and CAMERA give "1." plus the storage
            // text, skip the duplicate (sameLength becomes 1), then "2." plus the camera text,
            // since 2 + 1 - 1 = 2.
            if (permissions.size() == 2
                    && !permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
                    && !permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || permissions.size() > 2) {
                messageContext.append(i + 1 - sameLength).append(".");
            }
            messageContext.append(message);
            // A newline follows every entry once the builder holds anything, even an entry whose
            // text is empty, such as location for a caller not listed above.
            if (!TextUtils.isEmpty(messageContext)) {
                messageContext.append("\n");
            }
        }

        // If no permission produced any text, the generic tip is used; for example, a lone
        // CALL_PHONE from a caller other than AboutActivity.
        if (TextUtils.isEmpty(messageContext)) {
            messageContext.append(getString(R.string.permission_tip));
        }

        // Removes the single trailing newline left by the last entry.
        if (messageContext.toString().endsWith("\n")) {
            int start = messageContext.lastIndexOf("\n");
            messageContext.delete(start, start + 1);
        }

        return messageContext.toString();
    }

    /**
     * 启动应用的设置
     */
    protected void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI points to this app's own details page in system settings.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * The argument roles are crossed when applied: positiveTextId, positiveClickListener and
     * positiveDialogTextTypeface go to the dialog's negative button, and the negative ones go to
     * its positive button. A titleId of 0 means no title, and a null positive listener is replaced
     * with a no-op so that button still responds.
     */
    public CommonAlertDialog createPermissionDialog(int titleId, CharSequence message, int positiveTextId, int negativeTextId,
                                                    int gravity, Typeface positiveDialogTextTypeface, Typeface negativeDialogTextTypeface,
                                                    View.OnClickListener positiveClickListener, View.OnClickListener negativeClickListener) {
        CommonAlertDialog dialog = new CommonAlertDialog(this);
        if (titleId != 0) {
            dialog.setTipsText(getString(titleId));
        }
        dialog.setCancelable(false);
        dialog.setWidthRatio(1f);
        dialog.setMessage(message);
        dialog.setPositiveButton(getString(negativeTextId), negativeClickListener);
        if (positiveClickListener == null) {
            positiveClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //donothing
                }
            };
        }
        dialog.setNegativeButton(getString(positiveTextId), positiveClickListener);
        // Message gravity and button typefaces are applied only after show().
        dialog.show();
        dialog.setMessageGravity(gravity);
        dialog.setNegativeTypeface(positiveDialogTextTypeface);
        dialog.setPositiveTypeface(negativeDialogTextTypeface);
        return dialog;
    }

    /**
     * Null and zero-length arrays both count as empty.
     */
    protected boolean isEmptyArray(Object array[]) {
        return array == null || array.length == 0;
    }
}
