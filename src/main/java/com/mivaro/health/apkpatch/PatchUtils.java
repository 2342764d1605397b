/*
 * Declares one static native method that takes three strings and returns an int from native code.
 */
package com.mivaro.health.apkpatch;

public class PatchUtils {

    public static native int patch(String origin, String newFile, String patch);

}
