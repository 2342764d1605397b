package com.mivaro.service.ebuy;

import android.app.Application;

import com.mivaro.mobile.ebuy.snsdk.database.SuningDBHelper;
import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.sale.SaleService;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.service.system.NetConnectService;
import com.mivaro.service.ebuy.service.transaction.TransactionService;
import com.mivaro.service.ebuy.service.user.UserService;

/**
 * What the ebuy modules need from the application: its services and the shared database.
 */
public interface SNApplication {

    int getProcessState();

    Application getApplication();

    UserService getUserService();

    LocationService getLocationService();

    SaleService getSaleService();

    DeviceInfoService getDeviceInfoService();

    TransactionService getTransactionService();

    NetConnectService getNetConnectService();

    SuningDBHelper getSuningDBHelper();
}
