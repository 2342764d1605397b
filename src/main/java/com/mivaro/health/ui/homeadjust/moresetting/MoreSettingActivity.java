/*
 * Shows one device's settings and handles deleting or renaming it. The device comes from the
 * smartDeviceinfo extra, and the screen shows its id and its nickname, or else its name. Deleting
 * asks for confirmation, then goes through MoreSettingPresenter. Success clears the stored chosen
 * device, broadcasts the deletion and returns to MainActivity. Renaming opens
 * DeviceNameEditActivity for a result, and a successful result is broadcast and passed on to this
 * screen's caller. A popup editor path also sends the name through the presenter and reports back
 * through onUpdateSucceeded.
 */
package com.mivaro.health.ui.homeadjust.moresetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.health.R;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.ui.MainActivity;
import com.mivaro.health.utils.HomePrefs;
import com.mivaro.health.utils.ToastUtils;
import com.mivaro.health.view.dialog.MessageDialog;
import com.mivaro.service.ebuy.view.DelImgView;

import java.util.ArrayList;
import java.util.List;

public class MoreSettingActivity extends BaseActivity implements View.OnClickListener, DeviceApiContract.MoreSettingCallback {
    /**
     * Created by showPopupWindow. The cancel and confirm cases dismiss it only when it is set.
     */
    private PopupWindow popup;
    private TextView macText = null;
    private TextView nameText = null;
    /**
     * Set only by showPopupWindow, and read by the confirm case.
     */
    private EditText nameEdit;
    private DelImgView clearButton;
    private LocalBroadcastManager broadcastManager;
    private MoreSettingPresenter presenter;
    /**
     * May be null when the extra is missing, in which case initViews leaves the id and name blank.
     */
    private SmartDeviceInfo device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_setting);
        setTitleText("设备设置");
        // initData must run first because initViews reads device.
        initData();
        initViews();
    }

    private void initData() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        // This activity receives the results of both delete and update.
        presenter = new MoreSettingPresenter(this);
        Intent intent =  getIntent();
        device = intent.getParcelableExtra("smartDeviceinfo");
    }

    public void initViews() {
        findViewById(R.id.txt_setting_delete_device).setOnClickListener(this);
        findViewById(R.id.ll_setting_device_name).setOnClickListener(this);
        macText = (TextView) findViewById(R.id.bluetooth_mac_addr_tv);
        // Shows the device id, or empty text when no device was passed.
        macText.setText(device == null ? "" : device.getDeviceId());
        nameText = (TextView) findViewById(R.id.device_name_tv);
        if (device != null) {
            if (!TextUtils.isEmpty(device.getNickName())) {
                nameText.setText(device.getNickName());
            } else {
                nameText.setText(device.getDeviceName());
            }

        }
    }

    @Override
    protected List<Releasable> createReleasables() {
        List<Releasable> releasables = new ArrayList<>();
        // The presenter is listed so the base class can release it, after which late results are
        // ignored.
        releasables.add(presenter);
        return releasables;
    }

    @Override
    public void onClick(View v) {
        // Every click stops here when checkNetworkConnected(true) returns false, including cancel
        // on the popup.
        if(!checkNetworkConnected(true)){
            return;
        }
        switch (v.getId()) {
            case R.id.btn_modify_cancel:
                if (popup != null) {
                    popup.dismiss();
                }
                break;
            case R.id.btn_modify_confirm:

                // nameEdit is the popup's field, so this case only works after showPopupWindow has
                // run.
                String name = nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showShortToast(getResources().getString(R.string.common_modify_device_name_hint));
                    return;
                }
                // The popup closes before the request is sent, and its dismiss listener restores
                // the window alpha and hides the keyboard.
                if (popup != null) {
                    popup.dismiss();
                }
                //调用修改设备昵称接口
                device.setNickName(name);
                // The nickname is set on device before the request, so the object keeps it even if
                // the update fails.
                presenter.updateNickName(device);
                break;

            case R.id.txt_setting_delete_device:
                // Only the OK button starts the delete, and the cancel listener does nothing.
                showConfirmDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.deleteDevice(device);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
            case R.id.ll_setting_device_name:
                // Request code 1 lets onActivityResult match the result from the rename screen.
                Intent intent = new Intent(this, DeviceNameEditActivity.class);
                intent.putExtra("smartDeviceinfo", device);
                startActivityForResult(intent, 1);
                break;
        }

    }

    /**
     * Dims the window to 0.52 alpha, builds an editor prefilled with the nickname or else the
     * device name, and shows it centred over the given view. Its cancel and confirm buttons lead
     * back into onClick.
     */
    public void showPopupWindow(View view) {
        setWindowAlpha(this, 0.52f);
        View root = LayoutInflater.from(this).inflate(R.layout.common_modify_device_name, null);
        nameEdit = (EditText) root.findViewById(R.id.edt_modify_device_name);
        if (!TextUtils.isEmpty(device.getNickName())) {
            // Concatenating with an empty string turns a null device name into the text null.
            nameEdit.setText("" + device.getNickName());
        } else {
            nameEdit.setText("" + device.getDeviceName());
        }
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the length hint whenever the text is exactly 12 characters long.
                if (editable.length() == 12) {
                    ToastUtils.show(getApplicationContext(), getResources().getString(R.string.common_string_length_hint), Toast.LENGTH_SHORT);
                }
            }
        });
        clearButton = (DelImgView) root.findViewById(R.id.img_delete_more_setting);
        clearButton.setOperEditText(nameEdit);
        // WRAP_CONTENT lets the popup take the size of its layout.
        popup = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // INPUT_METHOD_NEEDED together with setFocusable lets the edit field get the soft keyboard
        // while the popup is open.
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popup.setFocusable(true);
        popup.update();
        popup.showAtLocation(view, Gravity.CENTER, 0, 0);
        popup.setAnimationStyle(R.style.PopupAnimation);
        // Both buttons go through this activity's onClick, so both pass the same network check.
        root.findViewById(R.id.btn_modify_cancel).setOnClickListener(this);
        root.findViewById(R.id.btn_modify_confirm).setOnClickListener(this);
        //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the full opacity that showPopupWindow lowered to 0.52.
                setWindowAlpha(MoreSettingActivity.this, 1.0f);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    if (imm.isActive()) {
                        // The popup root's window token is used so that the keyboard opened for
                        // the popup is the one hidden.
                        imm.hideSoftInputFromWindow(root.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }

            }

        });

    }

    @Override
    public void onDeleteSucceeded(List<SmartDeviceInfo> devices) {
        showShortToast(getResources().getString(R.string.common_delete_device_name_success));
        // Empties the choice_device_info entry, the key under which ChoiceDeviceActivity saves the
        // chosen device.
        HomePrefs.getInstance(this).put("choice_device_info", "");
        Intent localIntent = new Intent();
        localIntent.setAction("com.mivaro.action.delete_current_device");
        // Tells local receivers registered for delete_current_device that the device is gone.
        broadcastManager.sendBroadcast(localIntent);
        Intent intent = new Intent(MoreSettingActivity.this, MainActivity.class);
        // If MainActivity is already in the task, CLEAR_TOP closes the activities above it, this
        // one included.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }

    @Override
    public void onDeleteFailed(String message, Exception e) {
        showShortToast(getResources().getString(R.string.common_delete_device_name_fail));
    }

    @Override
    public void onUpdateSucceeded(List<SmartDeviceInfo> devices) {
        showShortToast(getResources().getString(R.string.common_modify_device_name_success));
        //发出更新设备昵称的特定广播
        Intent localIntent = new Intent();
        // This is the same update_device_nick_name action sent when the rename screen returns, so
        // listeners refresh on either path.
        localIntent.setAction("com.mivaro.action.update_device_nick_name");
        broadcastManager.sendBroadcast(localIntent);
        Intent data = getIntent();
        // The caller reads the new name from current_device_nickname.
        data.putExtra("current_device_nickname",device.getNickName());
        setResult(RESULT_OK,data);
        finish();
    }

    @Override
    public void onUpdateFailed(String message, Exception e) {
        showShortToast(getResources().getString(R.string.common_modify_device_name_fail));
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 屏幕透明度0.0-1.0 1表示不透明
     */
    public static void setWindowAlpha(Activity ac, float bgAlpha) {
        WindowManager.LayoutParams lp = ac.getWindow().getAttributes();
        // Alpha runs from 0.0 for transparent to 1.0 for opaque. The attributes must be set back
        // on the window for the change to take effect.
        lp.alpha = bgAlpha;
        ac.getWindow().setAttributes(lp);
    }

    public void showConfirmDialog(View.OnClickListener okclick, View.OnClickListener cancelclick) {
        MessageDialog mDialog = new MessageDialog(MoreSettingActivity.this);
        mDialog.setMessageRes(R.string.common_delete_device_hint);
        // The framework's ok and cancel strings label the buttons, and the caller supplies the
        // listeners.
        mDialog.setPositiveButtonRes(android.R.string.ok, okclick);
        mDialog.setNegativeButtonRes(android.R.string.cancel, cancelclick);
        mDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from the rename screen, started with code 1 and finished with RESULT_OK,
        // counts. A cancel leaves this screen open.
        if(requestCode == 1 && resultCode == RESULT_OK){
            //发出更新设备昵称的特定广播
            Intent localIntent = new Intent();
            localIntent.setAction("com.mivaro.action.update_device_nick_name");
            broadcastManager.sendBroadcast(localIntent);
            // Passes the data from DeviceNameEditActivity on to this screen's caller, including
            // current_device_nickname.
            setResult(RESULT_OK,data);
            finish();
        }
    }
}
