/*
 * Confirmation page shown before scanning for a device: it shows the device's icon and keeps the
 * OK button disabled until the rule checkbox is ticked. The device info arrives as the Parcelable
 * extra "addDeviceInfo" and is passed on unchanged to the walking-machine scan screen, after which
 * this page finishes so going back skips it.
 */
package com.mivaro.health.devicelistmanager.adddevice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.mivaro.health.commondevicebind.scandevice.walkingmachine.WalkingDeviceScanActicity;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.ActivityUtils;
import com.mivaro.health.commonlib.utils.ImageLoaderUtil;
import com.mivaro.health.database.daoentity.device.SupportedSmartDeviceInfo;
import com.mivaro.health.devicelistmanager.R;

import java.util.List;

/**
 * 确认添加设备界面
 */
public class DeviceConfimActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iconView;
    private CheckBox ruleCheckBox;
    private Button okButton;
    private SupportedSmartDeviceInfo deviceInfo;
    private String resourceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_confim);
        initViews();
    }

    private void initViews() {
        iconView = (ImageView) findViewById(R.id.confirm_device_icon);
        ruleCheckBox = (CheckBox) findViewById(R.id.confirm_rule_checkbox);
        okButton = (Button) findViewById(R.id.confirm_btn_ok);
        okButton.setOnClickListener(this);
        // Starts disabled; only the checkbox listener enables it, so OK cannot go ahead until the
        // rules are accepted.
        okButton.setEnabled(false);
        ruleCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        // The launching intent must carry this extra, because deviceInfo is dereferenced on the
        // next line.
        deviceInfo = getIntent().getParcelableExtra("addDeviceInfo");//获取从上一个页面传递过来的信息封装类
        resourceId = deviceInfo.getResourceId();
        // Without a resource id, the image set in the layout stays.
        if (!TextUtils.isEmpty(resourceId)) {
            ImageLoaderUtil.getInstance().loadImageWithPlaceholder(getApplication(), R.drawable.ic_device_icon_default, resourceId, iconView);
        }
    }

    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            setOkEnabled(isChecked);
        }
    };

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this, WalkingDeviceScanActicity.class);
        intent.putExtra("addDeviceInfo", deviceInfo);//传递封装的数据类
        ActivityUtils.startActivity(this, intent);
        finish();
    }

    private void setOkEnabled(boolean isChecked) {
        okButton.setEnabled(isChecked);
    }

    @Override
    protected List<Releasable> createReleasables() {
        // Returns null; this activity creates nothing that needs releasing.
        return null;
    }
}
