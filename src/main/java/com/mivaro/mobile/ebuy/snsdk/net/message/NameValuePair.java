package com.mivaro.mobile.ebuy.snsdk.net.message;

/**
 * A name and value pair of a query string or a form body.
 */
public interface NameValuePair {

    String getName();

    String getValue();
}
