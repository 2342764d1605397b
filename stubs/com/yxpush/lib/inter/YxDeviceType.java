package com.yxpush.lib.inter;

/**
 * Stand-in for the vendor push SDK: which push channel each phone brand uses.
 */
public interface YxDeviceType {

    enum YxDevice { MI, HUAWEI, OPPO, VIVO, UMENG }

    YxDevice miDevice();

    YxDevice mzDevice();

    YxDevice hwDevice();

    YxDevice umDevice();

    YxDevice oppoDevice();

    YxDevice vivoDevice();
}
