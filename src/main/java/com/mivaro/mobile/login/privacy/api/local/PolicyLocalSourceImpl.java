/*
 * Implements PolicyLocalSource with no members; PrivacyPolicyManager creates one as its
 * localSource.
 */
package com.mivaro.mobile.login.privacy.api.local;

public class PolicyLocalSourceImpl implements PolicyLocalSource {
}
