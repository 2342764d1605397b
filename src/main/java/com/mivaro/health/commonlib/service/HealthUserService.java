package com.mivaro.health.commonlib.service;

/**
 * The user service under the name MainActivity and MqttMessageService use; see UserService2.
 */
public interface HealthUserService extends UserService2 {
}
