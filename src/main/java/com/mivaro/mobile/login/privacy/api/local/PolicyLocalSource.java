/*
 * Declares no methods; PrivacyPolicyManager implements it and holds one instance.
 */
package com.mivaro.mobile.login.privacy.api.local;

public interface PolicyLocalSource {

}
