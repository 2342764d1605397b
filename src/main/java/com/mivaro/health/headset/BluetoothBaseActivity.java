package com.mivaro.health.headset;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;

import java.util.List;

/**
 * 耳机页面基类：请求打开蓝牙，并把用户的选择交给子类（打开后 pauseScan，未打开 resumeScan）
 */
public abstract class BluetoothBaseActivity extends BaseActivity {

    private static final int REQUEST_ENABLE_BLUETOOTH = 1002;

    /**
     * 请求用户打开蓝牙
     */
    public void requestEnableBluetooth() {
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(intent, REQUEST_ENABLE_BLUETOOTH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BLUETOOTH) {
            if (resultCode == RESULT_OK) {
                pauseScan();
            } else {
                resumeScan();
            }
        }
    }

    /**
     * 蓝牙已打开
     */
    protected void pauseScan() {
    }

    /**
     * 用户未打开蓝牙
     */
    protected void resumeScan() {
    }

    @Override
    protected List<Releasable> createReleasables() {
        return getPresenters();
    }

    protected List<Releasable> getPresenters() {
        return null;
    }
}
