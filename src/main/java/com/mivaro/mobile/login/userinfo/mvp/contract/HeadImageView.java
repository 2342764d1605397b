/*
 * Callbacks a view implements to learn the head image upload result.
 */
package com.mivaro.mobile.login.userinfo.mvp.contract;

public interface HeadImageView {

    /**
     * UI接口：头像上传成功
     */
    void showUploadSuccess();

    /**
     * UI接口：头像上传失败
     */
    void showUploadError(String desc);
}
