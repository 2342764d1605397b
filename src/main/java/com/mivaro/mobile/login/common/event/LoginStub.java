/*
 * Empty class in the event package, with no fields or methods.
 */
package com.mivaro.mobile.login.common.event;

public class LoginStub {
}
