/*
 * Receives the download URL and file name that start a patch download.
 */
package com.mivaro.health.download;

public interface PatchCallback {
    void applyPatch(String downloadUrl,String fileName);
}
