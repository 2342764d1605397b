/*
 * Settings screen for one device, received in the "smartDeviceinfo" extra. It shows the device
 * name, plus firmware versions and MAC read from the "swm_firmwareInfo" preferences, and links to
 * history and the guide. A rename is written into deviceInfo as soon as it is confirmed.
 * SettingPresenter then either reports success, which updates the label and broadcasts the new
 * name, or reports failure, which restores the old name. Unbinding clears the stored chosen
 * device, sends a local delete broadcast and asks the user to reconfigure the network.
 * renamePending is the only thing that tells onRequestFailed which of the two operations failed.
 */
package com.mivaro.health.walkingmachine.setting;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.CommonAlertDialog;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.ActivityUtils;
import com.mivaro.health.commonlib.view.HintDialog;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.devicemanager.constant.DeviceManagerConstants;
import com.mivaro.health.utils.HomePrefs;
import com.mivaro.health.walkingmachine.R;
import com.mivaro.health.walkingmachine.guide.SwmGuideActivity;
import com.mivaro.health.walkingmachine.history.SwmHistoryRecordActivity;
import com.mivaro.service.ebuy.view.DelImgView;
import com.mivaro.smarthome.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SwmSettingActivity extends BaseActivity implements View.OnClickListener, SettingContract.SettingContractView {
    private final String TAG = DeviceManagerConstants.LOG_TAG_PREFIX + "SwmSettingActivity";
    private SettingPresenter devicePresenter;
    private TextView deviceNameView;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private SmartDeviceInfo deviceInfo;
    /**
     * Assigned in initData. Its broadcasts reach only receivers registered with the same
     * in-process manager.
     */
    private LocalBroadcastManager localBroadcastManager;
    private String nickName;
    private EditText nickNameEdit;
    private PopupWindow popupWindow;
    private TextView macView;
    private TextView firmwareView;
    private DelImgView deleteImg;
    /**
     * True from a confirmed rename until the presenter reports success or failure. While it is
     * false, any failure is reported as a delete failure.
     */
    private boolean renamePending;
    /**
     * The nick name as it was before the rename was applied; it may be null or empty. It is
     * written back to deviceInfo if the request fails.
     */
    private String nickNameBeforeUpdate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swm_setting);
        // Created before the views are bound. Its callbacks use deviceNameView and
        // localBroadcastManager, which the next two calls set.
        devicePresenter = new SettingPresenter(this);
        initViews();
        initData();
    }

    private void initViews() {
        // Every row uses the same item layout, so children are looked up inside the row. A lookup
        // on the activity would return the first row's matching id.
        ConstraintLayout deviceLayout = findViewById(R.id.layout_device_name);
        TextView deviceTitleView = deviceLayout.findViewById(R.id.tv_item_name);
        deviceTitleView.setText(R.string.swm_setting_device_name);
        deviceNameView = findViewById(R.id.layout_device_name).findViewById(R.id.tv_item_description);
        deviceNameView.setVisibility(View.VISIBLE);
        deviceLayout.setOnClickListener(this);


        ConstraintLayout newhandLayout = findViewById(R.id.layout_new_hand);
        TextView newhandTitleView = newhandLayout.findViewById(R.id.tv_item_name);
        newhandTitleView.setText(R.string.swm_setting_newhand_learning);
        ((TextView) newhandLayout.findViewById(R.id.tv_item_description)).setVisibility(View.VISIBLE);
        ((TextView) newhandLayout.findViewById(R.id.tv_item_description)).setText(R.string.newhand_guide);
        newhandLayout.setOnClickListener(this);

        ConstraintLayout firmwareLayout = findViewById(R.id.layout_firmware_info);
        TextView firmwareTitleView = firmwareLayout.findViewById(R.id.tv_item_name);
        firmwareTitleView.setText(R.string.wm_firmware_info);
        // The firmware and MAC rows hide their arrow and get no click listener, so they are
        // display-only. They show swm_none until initData finds stored values.
        firmwareLayout.findViewById(R.id.iv_arrow_right).setVisibility(View.GONE);
        firmwareView = firmwareLayout.findViewById(R.id.tv_item_description);
        firmwareView.setVisibility(View.VISIBLE);
        firmwareView.setText(R.string.swm_none);

        ConstraintLayout macLayout = findViewById(R.id.layout_wifi_mac);
        TextView macTitleView = macLayout.findViewById(R.id.tv_item_name);
        macTitleView.setText(R.string.wm_wifi_mac_addr);
        macLayout.findViewById(R.id.iv_arrow_right).setVisibility(View.GONE);
        macView = macLayout.findViewById(R.id.tv_item_description);
        macView.setVisibility(View.VISIBLE);
        macView.setText(R.string.swm_none);

        ConstraintLayout recordLayout = findViewById(R.id.layout_history_record);
        TextView recordTitleView = recordLayout.findViewById(R.id.tv_item_name);
        recordTitleView.setText(R.string.swm_setting_history_record);
        recordLayout.setOnClickListener(this);

        ConstraintLayout feedbackLayout = findViewById(R.id.layout_feedback);
        TextView feedbackTitleView = feedbackLayout.findViewById(R.id.tv_item_name);
        feedbackTitleView.setText(R.string.swm_setting_feedback);
        feedbackLayout.setOnClickListener(this);


        ConstraintLayout termsLayout = findViewById(R.id.layout_useterms_privacypolicy);
        TextView termsTitleView = termsLayout.findViewById(R.id.tv_item_name);
        termsTitleView.setText(R.string.swm_setting_usetems_privacypolicy);
        termsLayout.setOnClickListener(this);


        ConstraintLayout qaLayout = findViewById(R.id.layout_q_a);
        TextView qaTitleView = qaLayout.findViewById(R.id.tv_item_name);
        qaTitleView.setText(R.string.swm_setting_qa);
        qaLayout.setOnClickListener(this);

        findViewById(R.id.tv_unbind_device).setOnClickListener(this);
    }

    @Override
    protected List<Releasable> createReleasables() {
        ArrayList<Releasable> list = new ArrayList<>();
        list.add(devicePresenter);
        return list;
    }

    private void initData() {
        // The extra may be absent. In that case the name label stays blank and the rename popup is
        // blocked in onClick.
        deviceInfo = getIntent().getParcelableExtra("smartDeviceinfo");
        setTitleText(getString(R.string.swm_setting));
        if (deviceInfo != null) {
            // The nick name is preferred; the device name is the fallback when the nick name is
            // null or empty.
            if (!TextUtils.isEmpty(deviceInfo.getNickName())) {
                nickName = deviceInfo.getNickName();
            } else {
                nickName = deviceInfo.getDeviceName();
            }
            deviceNameView.setText(nickName);
        }
        localBroadcastManager = LocalBroadcastManager.getInstance(this);

        SharedPreferences preferences = getSharedPreferences("swm_firmwareInfo", MODE_PRIVATE);
        String sn_mcu_version = preferences.getString("sn_mcu_version", null);
        String sn_wifimodem_version = preferences.getString("sn_wifimodem_version", null);
        // The firmware text needs both versions. If either is missing, the row keeps swm_none. The
        // MAC is shown only when it is non-empty.
        if (sn_mcu_version != null && sn_wifimodem_version != null) {
            firmwareView.setText(getString(R.string.wm_firmware_info_detail, sn_mcu_version, sn_wifimodem_version));
        }

        String mac = preferences.getString("sn_mac", null);
        if (!TextUtils.isEmpty(mac)) {
            macView.setText(mac);
        }

    }

    @Override
    public void onClick(View v) {
        // This listener also serves the popup's cancel and confirm buttons, which showPopupWindow
        // wires here, so branches are chosen by view id.
        if (v.getId() == R.id.layout_history_record) {
            Intent intent = new Intent(this, SwmHistoryRecordActivity.class);
            intent.putExtra("smartDeviceinfo", deviceInfo);
            startActivity(intent);
            //历史记录
        } else if (v.getId() == R.id.layout_feedback) {
            //意见反馈
        } else if (v.getId() == R.id.tv_unbind_device) {
            //删除设备确认框
            showDeleteConfirmDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    devicePresenter.unbindDevice(deviceInfo);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else if (v.getId() == R.id.layout_device_name) {
            if (deviceInfo != null) {
                showPopupWindow(v);
            }
        } else if (v.getId() == R.id.btn_modify_cancel) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        } else if (v.getId() == R.id.btn_modify_confirm) {
            // This local shadows the nickName field, which a rename does not update. Input is
            // trimmed, so a whitespace-only name counts as empty: it shows the hint toast and
            // leaves the popup open.
            String nickName = nickNameEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(nickName)) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // The popup only opens when deviceInfo is set. The old nick name is saved before
                // it is overwritten so onRequestFailed can restore it.
                if (deviceInfo != null) {
                    nickNameBeforeUpdate = deviceInfo.getNickName();
                    renamePending = true;
                    deviceInfo.setNickName(nickName);
                }
                devicePresenter.updateDeviceName(deviceInfo);
            } else {
                showShortToast(getResources().getString(R.string.common_modify_device_name_hint));
            }
        } else if (v.getId() == R.id.layout_new_hand) {
            //新手引导
            Intent intent = new Intent(this, SwmGuideActivity.class);
            intent.putExtra("smartDeviceinfo", deviceInfo);
            ActivityUtils.startActivity(this, intent);
        }
    }

    @Override
    public void onUnbindSuccess(List<SmartDeviceInfo> infoList) {
        // The stored choice is cleared to an empty string before the delete broadcast goes out.
        // Any listener reacting to the broadcast therefore already sees no chosen device.
        HomePrefs.getInstance(SwmSettingActivity.this).put("choice_device_info", "");
        Intent intent = new Intent();
        intent.setAction("com.mivaro.action.delete_current_device");
        localBroadcastManager.sendBroadcast(intent);
        showReconfigNetworkDialog();
    }

    @Override
    public void onDeviceNameUpdated(List<SmartDeviceInfo> infoList) {
        //修改设备名称成功
        renamePending = false;
        showShortToast(getResources().getString(R.string.common_modify_device_name_success));
        deviceNameView.setText(deviceInfo.getNickName());
        Intent intent = new Intent();
        intent.putExtra("deviceNickName", deviceInfo.getNickName());
        intent.setAction("com.mivaro.action.update_device_nick_name");
        localBroadcastManager.sendBroadcast(intent);

    }

    @Override
    public void onRequestFailed(String errorCode, Exception err) {
        // Example: a rename fails, so the old nick name goes back into deviceInfo and the
        // rename-failure toast shows. Otherwise the delete-failure toast shows. The label needs no
        // rollback because it only changes on success.
        int message = renamePending ? R.string.common_modify_device_name_fail : R.string.common_delete_device_name_fail;
        if (renamePending && deviceInfo != null) {
            deviceInfo.setNickName(nickNameBeforeUpdate);
        }
        renamePending = false;
        showShortToast(getResources().getString(message));
    }


    /**
     * Both buttons simply call the given listeners. The cancel listener passed from onClick is
     * empty, so cancelling does nothing else.
     */
    public void showDeleteConfirmDialog(View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        HintDialog deleteDialog = new HintDialog(this);
        deleteDialog.setMessageRes(R.string.common_delete_device_hint);
        deleteDialog.setPositiveButtonRes(android.R.string.ok, confirmListener);
        deleteDialog.setNegativeButtonRes(android.R.string.cancel, cancelListener);
        deleteDialog.show();
    }

    public void showReconfigNetworkDialog() {
        // The button starts the host app's MainActivity with FLAG_ACTIVITY_CLEAR_TOP. If that
        // activity is already in the task, the activities above it are removed.
        final CommonAlertDialog alertDialog = createDialog(0, R.string.wm_reconfig_network_tip,
                false, 3, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        ComponentName cn = new ComponentName("com.mivaro.health", "com.mivaro.health.ui.MainActivity");
                        intent.setComponent(cn);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ActivityUtils.startActivity(SwmSettingActivity.this, intent);
                    }
                });
        // The sketch drawable goes in the top slot of the message view's compound drawables, so it
        // appears above the text.
        alertDialog.getMessageView().setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.reconfig_network_tip_sketch, null), null, null);
        alertDialog.show();
    }


    public void showPopupWindow(View view) {
        // The activity window is dimmed to 0.52 alpha while the popup is up; the dismiss listener
        // restores it to 1.
        setWindowAlpha(this, 0.52f);
        final View contentView = LayoutInflater.from(this).inflate(R.layout.common_modify_device_name, null);
        nickNameEdit = contentView.findViewById(R.id.edt_modify_device_name);
        // The prefill follows the same nick-name-first choice as initData, and the cursor is
        // placed at the end of the text.
        if (!TextUtils.isEmpty(deviceInfo.getNickName())) {
            nickNameEdit.setText("" + deviceInfo.getNickName());
        } else {
            nickNameEdit.setText("" + deviceInfo.getDeviceName());
        }
        if (!TextUtils.isEmpty(nickNameEdit.getText())) {
            nickNameEdit.setSelection(nickNameEdit.getText().length());
        }
        nickNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The toast fires whenever the text becomes exactly 12 characters long. Text that
                // jumps past 12 in one edit, such as a paste, shows nothing.
                if (editable.length() == 12) {
                    ToastUtil.showToast(SwmSettingActivity.this, getResources().getString(R.string.common_string_length_hint), Toast.LENGTH_SHORT);
                }
            }
        });
        deleteImg = (DelImgView) contentView.findViewById(R.id.img_delete_more_setting);
        deleteImg.setOperEditText(nickNameEdit);
        // Each call builds a new popup and EditText and replaces the fields. Making the popup
        // focusable with INPUT_METHOD_NEEDED lets the EditText take keyboard input, and
        // ADJUST_RESIZE lets the layout resize when the keyboard opens.
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.update();
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        contentView.findViewById(R.id.btn_modify_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.btn_modify_confirm).setOnClickListener(this);
        // However the popup is dismissed, this restores full window alpha and hides the soft
        // keyboard opened for the EditText.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(SwmSettingActivity.this, 1f);
                InputMethodManager imm = (InputMethodManager) SwmSettingActivity.this
                        .getSystemService(INPUT_METHOD_SERVICE);
                //隐藏软键盘
                if (imm != null && imm.isActive()) {
                    imm.hideSoftInputFromWindow(
                            contentView.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
    }

    /**
     * Changes the alpha of the whole activity window. setAttributes is needed to apply the
     * modified parameters.
     */
    public static void setWindowAlpha(Activity iActivity, float iAlpha) {
        WindowManager.LayoutParams okParams = iActivity.getWindow().getAttributes();
        okParams.alpha = iAlpha;
        iActivity.getWindow().setAttributes(okParams);
    }

}
