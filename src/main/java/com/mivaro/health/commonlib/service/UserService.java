package com.mivaro.health.commonlib.service;

/**
 * The user service under the name the device and home screens use; see UserService2.
 */
public interface UserService extends UserService2 {
}
