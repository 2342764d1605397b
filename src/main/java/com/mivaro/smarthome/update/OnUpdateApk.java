/*
 * Callback through which an update screen asks for a download of a URL.
 */
package com.mivaro.smarthome.update;

public interface OnUpdateApk {

    public void apkDownload(String downloadUrl);

}
