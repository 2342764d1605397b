package com.mivaro.health.bean.http;

/**
 * Envelope of the answers that carry a "ret" code.
 */
public class HttpBaseBean {
    private String ret;

    public String getRet() {
        return ret;
    }
}
