// Stand-in for the app's native key library (libutil.so), which is not shipped: a plain stand-in.
// The keys live only inside that library, so these give empty keys; the stand-in server uses the
// same empty keys when it checks what they sign.
package com.mivaro.mobile.util;

public class Jni {

    /** Public key of login password encryption (production). */
    public String getLPEKey() {
        return "";
    }

    /** Public key of login password encryption (test environments). */
    public String getTestLPEKey() {
        return "";
    }

    /** Key of the request signatures (production). */
    public String getParamsKey() {
        return "";
    }

    /** Key of the request signatures (test environments). */
    public String getTestParamsKey() {
        return "";
    }
}
