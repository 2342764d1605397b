/*
 * Edits a device's nickname on a screen of its own. The device arrives as a parcelable extra, and
 * its nickname, or else its name, fills an input limited to 12 characters. The header button sends
 * the trimmed text through DeviceNamePresenter, which answers through onSucceeded or onFailed. On
 * success the new nickname is put on the launching intent and returned as the result. The
 * presenter is handed to the base class as a releasable, and its release drops its link to this
 * screen.
 */
package com.mivaro.health.ui.homeadjust.moresetting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mivaro.health.R;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceNameEditActivity extends BaseActivity implements View.OnClickListener, DeviceApiContract.NameEditCallback {

    private static final String TAG = "DeviceNameEditActivity";
    private EditText nameEdit;
    private Button deleteButton;
    private RelativeLayout nameLayout = null;
    private DeviceNamePresenter presenter;
    /**
     * Null when the launching intent carries no smartDeviceinfo extra, in which case saving does
     * nothing.
     */
    private SmartDeviceInfo device = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname_edit);
        // The activity serves both as the context and as the callback for results.
        presenter = new DeviceNamePresenter(this,this);
        setTitleText(getResources().getString(R.string.app_device_name_title));
        setTitleColor(R.color.color_030303);
        // headerButton is inherited from the base class. initViews looks it up again before
        // setting its click listener.
        headerButton = (Button) findViewById(R.id.btn_positive);
        headerButton.setTextColor(getResources().getColor(R.color.color_475669));
        initViews();
    }

    private void initViews() {
        nameLayout = (RelativeLayout) findViewById(R.id.rela_nickname);
        nameLayout.setBackgroundColor(getResources().getColor(R.color.color_FFFFFF));
        ViewGroup.LayoutParams layoutParams = nameLayout.getLayoutParams();
        // Converts 56 dp to pixels for the current screen density, for example 112 px at a density
        // of 2.0.
        layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56f, getResources().getDisplayMetrics());
        nameLayout.setLayoutParams(layoutParams);
        nameEdit = (EditText) findViewById(R.id.et_nickname);
        nameEdit.setBackgroundColor(getResources().getColor(R.color.color_FFFFFF));
        nameEdit.setTextColor(getResources().getColor(R.color.color_475669));
        nameEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The filter stops input at 12 characters, and the watcher below shows a hint once the
        // text reaches that limit.
        nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The filter keeps the length from going past 12, so this fires each time an edit
                // leaves the text at exactly 12 characters.
                if (editable.length() == 12) {
                    ToastUtils.show(getApplicationContext(), getResources().getString(R.string.common_string_length_hint), Toast.LENGTH_SHORT);
                }
            }
        });
        headerButton = (Button) findViewById(R.id.btn_positive);
        headerButton.setVisibility(View.VISIBLE);
        headerButton.setOnClickListener(this);
        deleteButton = (Button) findViewById(R.id.btn_delete);
        Intent intent =  getIntent();
        device = intent.getParcelableExtra("smartDeviceinfo");
        if (device != null) {
            // An empty or null nickname falls back to the device name.
            if (!TextUtils.isEmpty(device.getNickName())) {
                nameEdit.setText(device.getNickName());
            } else {
                nameEdit.setText(device.getDeviceName());
            }
            // Places the cursor after the prefilled text.
            nameEdit.setSelection(nameEdit.getText().length());
        }
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only clears the input and sends nothing.
                nameEdit.setText("");
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_positive) {
            String name = nameEdit.getText().toString().trim();
            // A name made only of spaces trims to empty and is rejected here.
            if (TextUtils.isEmpty(name)) {
                showShortToast(getResources().getString(R.string.common_modify_device_name_hint));
                return;
            }
            if (device == null) {
                return;
            }
            //调用修改设备昵称接口
            device.setNickName(name);
            // The device is sent with the new nickname already set on it, and the object keeps
            // that nickname even if the request fails.
            presenter.updateNickName(device);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected List<Releasable> createReleasables() {
        List<Releasable> releasables = new ArrayList<>();
        // The presenter is listed so the base class can release it, after which late results no
        // longer reach this screen.
        releasables.add(presenter);
        return releasables;
    }


    @Override
    public void onSucceeded(List<SmartDeviceInfo> devices) {
        showShortToast(getResources().getString(R.string.common_modify_device_name_success));
        Intent data = getIntent();
        // Returns the nickname set in onClick to the caller under current_device_nickname. The
        // device list from the server is not used.
        data.putExtra("current_device_nickname",device.getNickName());
        setResult(RESULT_OK,data);
        finish();
    }

    @Override
    public void onFailed(String msg, Exception e) {
        showShortToast(getResources().getString(R.string.common_modify_device_name_fail));
    }
}
