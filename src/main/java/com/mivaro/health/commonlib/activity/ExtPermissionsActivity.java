/*
 * Extends the permission screen so that necessary permissions are requested one at a time before
 * the functional ones are handed to PermissionsActivity. A countdown, necessaryPermissionNumber,
 * starts at the length of the necessary array and indexes it from the end. Each granted or
 * already-held permission lowers it, and at zero the flow falls through to the superclass's
 * functional check. A denied necessary permission shows either a retry dialog or a settings
 * dialog, depending on whether the system would show a rationale, and both dialogs' exit buttons
 * finish with RESULT_EXIT.
 */
package com.mivaro.health.commonlib.activity;

import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.mivaro.health.commonlib.R;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 权限扩展类
 */

public class ExtPermissionsActivity extends PermissionsActivity {

    private String TAG = "ExtPermissionsActivity--";
    /**
     * 尚待处理的必要权限数量
     */
    private int necessaryPermissionNumber = 0;


    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
    }

    @Override
    protected void readPermissionsFromIntent() {
        super.readPermissionsFromIntent();
        // Runs on every onResume that performs a check, so returning from settings restarts the
        // countdown over the full necessary list.
        if (!isEmptyArray(necessaryPermissions)) {
            necessaryPermissionNumber = necessaryPermissions.length;
        }
    }

    @Override
    protected void checkAndRequestPermissions() {
        // A nonzero count means necessary permissions remain; otherwise the superclass handles the
        // functional ones.
        if (necessaryPermissionNumber > 0) {
            handleNecessaryPermissions();
        } else {
            handleUnnecessaryPermissions();
        }
    }

    private void handleNecessaryPermissions() {
        Log.d(TAG, "handleNecessaryPermissions,necessaryPermissionNumber = " + necessaryPermissionNumber);
        if (necessaryPermissionNumber == 0) {
            handleUnnecessaryPermissions();
        } else {
            // Walks the array from its last element to its first: with three necessary permissions
            // the indexes checked are 2, then 1, then 0.
            String necessaryPermission = necessaryPermissions[necessaryPermissionNumber - 1];
            // Only one permission is requested per system dialog, and its result comes back
            // through onRequestPermissionsResult, which resumes the walk. A permission that is
            // already held is skipped by lowering the count and recursing.
            if (PermissionUtils.lacksPermission(this, necessaryPermission)) {
                requestPermissionsFromSystem(necessaryPermission);
            } else {
                necessaryPermissionNumber--;
                handleNecessaryPermissions();
            }
        }
    }

    private void handleUnnecessaryPermissions() {
        // 交由父类处理可选权限
        Log.d(TAG, "handleUnnecessaryPermissions()");
        super.checkAndRequestPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult,necessaryPermissionNumber = " + necessaryPermissionNumber);
        // Clearing checkOnResume makes the onResume that follows the system dialog skip its check
        // and re-arm the flag, since the result handling below already decides the next step.
        checkOnResume = false;
        // A nonzero count means the result belongs to the necessary walk; zero means the
        // superclass requested the functional set.
        if (necessaryPermissionNumber > 0) {
            handleRequestResultForNecessaryPermission(requestCode, permissions, grantResults);
        } else {
            handleRequestResultForUnnecessaryPermission(requestCode, permissions, grantResults);
        }
    }

    private void handleRequestResultForNecessaryPermission(int requestCode, @NonNull String[] permissions,
                                                           @NonNull int[] grantResults) {
        Log.d(TAG, "handleRequestResultForNecePermission()");
        // The permission just requested is still at the current index, because the count only
        // drops after a grant.
        String requestPermission = necessaryPermissions[necessaryPermissionNumber - 1];
        int rslt = 0;
        // An empty result array is resolved from the actual permission state, so rslt becomes -1
        // (denied) or 0 (granted).
        if (grantResults == null || grantResults.length == 0) {
            if (PermissionUtils.lacksPermission(this, requestPermission)) {
                rslt = -1;
            } else {
                rslt = 0;
            }
        } else {
            rslt = grantResults[0];
        }
        if (rslt == PackageManager.PERMISSION_GRANTED) {
            necessaryPermissionNumber--;
            handleNecessaryPermissions();
        } else {
            // When the system reports no rationale, typically after the user chose not to be asked
            // again, the settings dialog is shown instead of the retry dialog.
            if (ActivityCompat.shouldShowRequestPermissionRationale(ExtPermissionsActivity.this,
                    necessaryPermissions[necessaryPermissionNumber - 1])) {
                List<String> missingPermissions = new ArrayList<>();
                missingPermissions.add(requestPermission);
                showMissingPermissionsDialog(missingPermissions);
            } else {
                showNoGrantedDialog(requestPermission);
            }
        }
    }

    private void handleRequestResultForUnnecessaryPermission(int requestCode, @NonNull String[] permissions,
                                                             @NonNull int[] grantResults) {
        Log.d(TAG, "handleRequestResultForUnnecePermission");
        // Finishes with RESULT_GRANTED whatever the user chose for the functional permissions.
        finishWithGranted();
    }

    /**
     * 对于必要权限显示弹窗提示 .
     * @param lackedPermissions lackedPermissions
     */
    protected void showMissingPermissionsDialog(List<String> lackedPermissions) {
        // Returns early while a permission dialog is already visible, so repeated results do not
        // stack dialogs.
        if (null != missingPermissionDialog && missingPermissionDialog.isShowing()) {
            DebugLogger.logDebug(this, "MissingPermissionDialog is showing, return");
            return;
        }

        // Because createPermissionDialog crosses the roles, the exit text and listener end up on
        // the dialog's negative button, and the allow text with the retry listener ends up on its
        // positive button.
        missingPermissionDialog = createPermissionDialog(0,
                buildPermissionMessage(lackedPermissions), R.string.title_exit,
                R.string.common_tips_goto_allow,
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
                        // Re-enters the walk at the unchanged count, so the same permission is
                        // requested again.
                        handleNecessaryPermissions();
                    }
                });
    }

    /**
     * 必要权限被拒绝且不再询问时，提示前往设置.
     * @param lackedPermission lackedPermission
     */
    protected void showNoGrantedDialog(String lackedPermission) {
        if (null != missingPermissionDialog && missingPermissionDialog.isShowing()) {
            DebugLogger.logDebug(this, "MissingPermissionDialog is showing, return");
            return;
        }
        missingPermissionDialog = createPermissionDialog(0,
                buildNoPermissionMessage(lackedPermission), R.string.title_exit,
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
                        // Finishes right after opening settings without setting a result here, so
                        // the caller receives RESULT_CANCELED unless a result was set earlier.
                        openAppSettings();
                        finish();
                    }
                });
    }

    /**
     * Maps a refused permission to its explanation text. Both storage permissions share one text,
     * the location text depends on the static callerName, and any permission not listed yields an
     * empty string.
     */
    private String buildNoPermissionMessage(String noPermission) {
        String msgContext = "";
        if (android.Manifest.permission.READ_PHONE_STATE.equals(noPermission)) {
            msgContext = getString(R.string.no_read_phone_state_permission);
        } else if (android.Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(noPermission)
                || android.Manifest.permission.READ_EXTERNAL_STORAGE.equals(noPermission)) {
            msgContext = getString(R.string.no_read_write_external_storage_permission);
        } else if (android.Manifest.permission.ACCESS_FINE_LOCATION.equals(noPermission)) {
            if ("SupportDeviceBluetoothScan".equals(callerName)) {
                msgContext = getString(R.string.bluetooth_scan_no_location_permission);
            } else {
                msgContext = getString(R.string.no_location_permission);
            }
        } else if (android.Manifest.permission.CALL_PHONE.equals(noPermission)) {
            msgContext = getString(R.string.no_call_permission);
        } else if (android.Manifest.permission.CAMERA.equals(noPermission)) {
            msgContext = getString(R.string.no_camera_permission);
        } else if (android.Manifest.permission.READ_CONTACTS.equals(noPermission)) {
            msgContext = getString(R.string.no_read_contacts_permission);
        }
        DebugLogger.logDebug(TAG, "showNoGrantedMsg, msgContext = " + msgContext);
        return msgContext;
    }
}
