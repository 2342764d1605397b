/*
 * Runs an app upgrade from an update record or a push message. It shows the version dialog,
 * downloads the update file with progress in the inherited dialog, and passes the file to
 * InstallManager to build the new APK. It then checks the APK's MD5 and starts installation. The
 * version-check reply, download progress and install result all arrive as mHandler messages, and
 * each message's what code picks the next step. The updateTypeAll flag set in apkUpdate later
 * decides in InstallManager whether the file is used whole or applied as a patch.
 */
package com.mivaro.smarthome.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.smarthome.AppConstants;
import com.mivaro.smarthome.apkpatch.ApkUtils;
import com.mivaro.smarthome.bean.PushType3ContentBean;
import com.mivaro.smarthome.bean.update.UpdateBean;
import com.mivaro.smarthome.commonlib.R;
import com.mivaro.smarthome.controler.upgrade.HttpCheckAndUpgradeApkHandler;
import com.mivaro.smarthome.push.Push;
import com.mivaro.health.sqlite.DbSingleton;
import com.mivaro.smarthome.ui.apkUpdate.UpdateDialog;
import com.mivaro.smarthome.utils.AppUtils;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DownloadUtils;
import com.mivaro.smarthome.utils.FileHelper;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ToastUtil;

import java.io.File;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 升级
 */
public class ApkUpdate extends BaseUpdate {
    /**
     * LOG标签
     */
    protected static final String LOG_TAG = "ApkUpdate";
    /**
     * Last maximum and progress the handler received, kept so each progress message can redraw the
     * "done/max" text while the other value stays as it was.
     */
    public int intMax = 0;
    public int intPr = 0;

    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so
     * ApkUpdate must be constructed on a thread with a looper; the UI work in every branch then
     * runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1005:
                    // A check reply whose arg1 is 1007 is dropped without parsing.
                    if (msg.arg1 == 1007) {
                        return;
                    }
                    String content = msg.obj.toString();
                    LogX.d(LOG_TAG, "content===" + content);
                    try {
                        // The reply goes through Html.fromHtml first, which turns HTML entities
                        // back into plain characters before JSON parsing; a parse error is only
                        // printed and no dialog appears.
                        JSONObject jobject = new JSONObject(Html.fromHtml(content)
                                .toString());
                        if (jobject.has("ret")) {
                            // Only ret "0" is used; its data object replaces mUpdateBean, which
                            // the 9997 hash check and BaseUpdate.stopUpdate read later.
                            if ("0".equals(jobject.getString("ret"))) {
                                JSONObject jo = jobject.getJSONObject("data");
                                Gson gson = new Gson();
                                mUpdateBean = gson.fromJson(jo.toString(),
                                        UpdateBean.class);
                                showUpdateDialog(mUpdateBean.getForceUpgrade(),
                                        mUpdateBean.getDownloadUrl(),
                                        mUpdateBean.getVersionDescription(),
                                        mUpdateBean.getFileSize(),
                                        mUpdateBean.getVersionName());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case -9999:
                    // InstallManager sends this when the installed package's source APK path is
                    // empty.
                    dismissProgress();
                    Toast.makeText(mContext,
                            "无法获取packageName为com.suning.smarthome的源apk文件",
                            Toast.LENGTH_LONG).show();
                    break;
                case -9998:
                    // InstallManager sends this when the full copy or the patch step did not give
                    // result 0.
                    dismissProgress();
                    Toast.makeText(mContext, "新apk合成失败", Toast.LENGTH_LONG).show();
                    break;
                case 911:
                    mProgressBar.setMax(msg.arg1);
                    intMax = msg.arg1;
                    intPr = 0;
                    setProgressTextView(intMax, intPr);
                    break;
                case 912:
                    mProgressBar.setProgress(msg.arg1);
                    intPr = msg.arg1;
                    setProgressTextView(intMax, intPr);
                    break;
                case 913:
                    apkInstalll();
                    break;
                case 914:
                    mProgressBar.setProgress(msg.arg1);
                    // Every dismissProgress call also fires BaseUpdate's dismiss listener, which
                    // pauses the download and exits the app when a forced upgrade is flagged.
                    dismissProgress();
                    break;
                case 9997:
                    dismissProgress();
                    String md5 = "";
                    try {
                        File file = new File(AppConstants.NEW_APK_PATH);
                        long time=System.currentTimeMillis();
                        // Any exception while hashing is swallowed and leaves md5 as the empty
                        // string; the elapsed hashing time is logged.
                        md5 = FileHelper.getFileMD5(file);
                        LogX.e("TEST","md5time:"+(System.currentTimeMillis()-time));
                    } catch (Exception e) {
                    	
                    }
                    
                    // 校验
                    if (StringUtil.isBlank(mUpdateBean.getFileHash())) {
                    	 ApkUtils.installApk(mContext, AppConstants.NEW_APK_PATH);
					}else if (mUpdateBean != null && StringUtil.equals(mUpdateBean.getFileHash(), md5) ) {
						 //安装apk
						 ApkUtils.installApk(mContext, AppConstants.NEW_APK_PATH);
					} else {
						ToastUtil.showToast(mContext, "APK安全校验失败！请重新下载APK!", Toast.LENGTH_LONG);
					}

                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Construction method
     *
     * @param push
     */
    public ApkUpdate(Push push) {
        super(push);
    }

    /**
     * Construction method
     *
     * @param context
     * @param updateBean
     */
    public ApkUpdate(Context context, UpdateBean updateBean) {
        super(context, updateBean);
    }

    /**
     * 升级检查
     */
    public void apkUpdate() {
        // Update type "0" sets the shared updateTypeAll flag, which makes InstallManager treat the
        // downloaded file as a complete APK; any other type, or no bean, selects patching.
        if (mUpdateBean != null && "0".equals(mUpdateBean.getUpdateType())) {
            ApplicationUtils.getInstance().updateTypeAll = true;
        } else {
            ApplicationUtils.getInstance().updateTypeAll = false;
        }
        // Without a push, the bean passed to the constructor is shown at once. With a push, the
        // push's version code is compared with the installed one, and the server is asked for
        // details only if they differ.
        if (mPush == null) {
            showUpdateDialog(mUpdateBean.getForceUpgrade(),
                    mUpdateBean.getDownloadUrl(),
                    mUpdateBean.getVersionDescription(),
                    mUpdateBean.getFileSize(), mUpdateBean.getVersionName());
        } else {
            PushType3ContentBean bean = getPushType3Bean(mPush);

            // hasUpdate uses Integer.parseInt, so a non-numeric version code in the push throws
            // here.
            if (!TextUtils.isEmpty(bean.getVersionCode()) && hasUpdate(bean.getVersionCode())) {
                checkUpdateVersion(false);
            }
        }

    }

    /**
     * 是否有升级的接口
     *
     * @param isToastNoUpdate 是否在没有更新提示
     */
    private void checkUpdateVersion(boolean isToastNoUpdate) {
        // Passes mHandler and the code 1005, which match the handler branch that parses the reply
        // and opens the dialog.
        new HttpCheckAndUpgradeApkHandler(mHandler, 1005, isToastNoUpdate);
    }


    private void showUpdateDialog(String upgrade_required, String url, String content, String apk_size, String version_code) {
        UpdateDialog dialog;
        // Only "1" makes the dialog forced; both kinds ignore outside taps and the back key, so
        // the user must answer through the dialog's own controls.
        if (!TextUtils.isEmpty(upgrade_required) && "1".equals(upgrade_required)) {//1 强制升级 0. 普通升级
            dialog = new UpdateDialog(mContext,
                    R.style.tips_dialog, true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        } else {
            dialog = new UpdateDialog(mContext,
                    R.style.tips_dialog, false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

        }
        if (mPush != null) {
            // A push may arrive with no activity in front, so the window is raised to a system
            // alert type, which Android allows only with the overlay permission.
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        dialog.setUrl(url);
        // Registers this object as the dialog's OnUpdateApk listener, so apkDownload below
        // receives the download request.
        dialog.setOnUpdateListener(this);
        dialog.show();
        dialog.setTitle("版本更新");
        dialog.setDescription(content);
        if (version_code != null && !"".equals(version_code)) {
            dialog.setVersionName(version_code);
        }
        String Apk_size = "";
        if (!TextUtils.isEmpty(apk_size)) {
            // The size is in bytes: "5242880" becomes 5242880 / 1024 / 1024 = 5.0 and shows as
            // "5.00MB"; a non-numeric value throws NumberFormatException.
            float size = Long.parseLong(apk_size) / 1024f / 1024f;
            LogX.d(LOG_TAG, "---update---apk_size===" + size);
            DecimalFormat df = new DecimalFormat("0.00");
            Apk_size = df.format(size) + "MB";
        }
        dialog.setApkSize(Apk_size);
    }

    /**
     * 获取补丁服务器路径
     *
     * @param preUrl
     * @param preVerCode
     * @return
     */
    private String getDownloadUrl(String preUrl, String preVerCode) {
        // For base "base", installed version 12 and preVerCode "15" this gives "base/12-15.patch".
        return preUrl + File.separator
                + AppUtils.getCurrentVerCode(mContext)
                + "-" + preVerCode + ".patch";
    }

    /**
     * 获取PushType3ContentBean
     *
     * @param push
     * @return
     */
    private PushType3ContentBean getPushType3Bean(Push push) {
        String content = push.getPushInfo().getContent();
        Gson gson = new Gson();
        return gson.fromJson(content, PushType3ContentBean.class);
    }


    private boolean hasUpdate(String currVerCode) {
        int currVerCodeInt = Integer
                .parseInt(currVerCode);
        // Any difference counts as an update, including a push code lower than the installed one.
        return currVerCodeInt != AppUtils.getCurrentVerCode(mContext);
    }

    @Override
    public void apkDownload(String url) {
        showProgress();
        DownloadUtils.download(url, AppConstants.PATCH_DIR + "smarthome.patch", mHandler);
    }

    /**
     * apk安装
     */
    private void apkInstalll() {
        File patchFile = new File(AppConstants.PATCH_PATH);
        // The app's own package must be installed because patching works against its source APK,
        // and the file at PATCH_PATH must exist; either failure closes the dialog with a toast.
        if (!ApkUtils.isInstalled(mContext, "com.mivaro.smarthome")) {
            dismissProgress();
            Toast.makeText(mContext, mContext.getResources().getString(R.string.no_install_apk_txt), Toast.LENGTH_LONG).show();
        } else if (!patchFile.exists()) {
            dismissProgress();
            Toast.makeText(mContext, mContext.getResources().getString(R.string.no_patch_txt), Toast.LENGTH_LONG).show();
        } else {
            // 合成新的Apk
            InstallManager.getInstance().startTask(mContext, mHandler);
        }
    }


    public void updateDBInstalled() {
        // Needs the push constructor, since mPush is otherwise null.
        mPush.getPushInfo().setIsDone(true);
        DbSingleton.getSingleton().updatePushInfo(mPush.getPushInfo());
    }

    /**
     * 设置文本框百分比
     */
    public void setProgressTextView(int max, int progressPercent) {
        // For progress 512 and max 2048 the text is "512/2048" and the percentage is 512 * 100 /
        // 2048 = 25, shown as "25%". Integer division rounds down, and a max of 0 leaves the
        // percentage text unchanged.
        String showPercent = String.valueOf(progressPercent + "/" + max);
        progress.setText(showPercent);
        if (max > 0) {
            showPercent = String.valueOf(progressPercent * 100 / max);
            percentTextView.setText(showPercent + "%");
        }

    }
}
