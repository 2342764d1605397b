package com.mivaro.health.myTab.feedback;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.mivaro.health.R;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.FeedBackBean;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.devicemanager.constants.DeviceManagerConstants;
import com.mivaro.health.myTab.feedback.compressor.CompressCallback;
import com.mivaro.health.myTab.feedback.compressor.ImageCompressor2;
import com.mivaro.health.myTab.feedback.compressor.PathFilter;
import com.mivaro.health.myTab.feedback.contract.SwmFeedBackContract;
import com.mivaro.health.myTab.feedback.observer.FeedbackNotifier;
import com.mivaro.health.utils.ToastUtils;

import java.io.File;

/**
 * Sends feedback, uploads pictures with recompression and retry, and fetches the unread count. The
 * view is null after detachView, so every callback checks it first.
 */
public class FeedBackPresenter implements SwmFeedBackContract.FeedBackView {
    private final String tag = DeviceManagerConstants.TAG_PREFIX + "FeedBackPresenter";
    private SwmFeedBackContract.FeedBackResultView view;
    private Context context;
    private long startTime = 0;
    private long endTime = 0;

    public FeedBackPresenter(SwmFeedBackContract.FeedBackResultView view, Context context) {
        this.view = view;
        this.context = context;
    }

    public void submitFeedback(FeedBackBean feedback) {
        // The submitting status is shown before the asynchronous call starts.
        view.showStatus(SwmFeedBackContract.SwmFeedBackStatus.FEEDBACK_SUBMITTING_STATUS);
        SyncDataManager.getInstance().submitFeedback(feedback, new SyncCallback() {
            @Override
            public void doSuccess(Object result) {
                DebugLogger.logDebug(tag, "submit---onSuccess()---result:" + result);
                // The view may have been detached before this callback runs.
                if (view != null)
                    view.showStatus(SwmFeedBackContract.SwmFeedBackStatus.FEEDBACK_SUCCESS_STATUS);
            }

            @Override
            public void doFail(Exception cause, String code) {
                DebugLogger.logDebug(tag, "submit---onFailed()---reason:" + cause.getMessage());
                if (view != null)
                    view.showStatusMessage(SwmFeedBackContract.SwmFeedBackStatus.FEEDBACK_FAILED_STATUS, code);
            }
        });
    }

    public void uploadPicture(final String fileName) {
        SyncDataManager.getInstance().getFeedbackDetail(fileName, new SyncCallback() {
            @Override
            public void doSuccess(Object result) {
                DebugLogger.logDebug(tag, "uploadFeedbackPicture---onSuccess()---result:" + result);
                if (view != null)
                    view.showSubmitError(fileName, (String) result);
            }

            @Override
            public void doFail(Exception cause, String code) {
                DebugLogger.logDebug(tag, "submit---onFailed()," + cause.getMessage() + ",code = " + code);
                // An empty or placeholder code shows a network toast. Code "4028" reports a
                // failure, then compresses the file again and uploads it again. Other codes are
                // only logged.
                if (DataUtil2.isEmptyOrPlaceholder(code)) {
                    ToastUtils.show(context, context.getString(R.string.network_connect_tip),
                            Toast.LENGTH_SHORT);
                } else if ("4028".equals(code)) {
                    DebugLogger.logDebug(tag, "failed upload img:" + fileName + " size:" + (new File(fileName).length() / 1024f) + "k");
                    if (view != null)
                        view.onSubmitResult(false, fileName);
                    DebugLogger.logDebug(tag, "second compress picture");
                    compressAndUpload(fileName);
                }
            }
        });
    }

    /**
     * 以较低的像素压缩生成图片
     */
    public void compressAndUpload(String imgPath) {
        // GIF and BMP images are rejected. getImageType turns "image/jpeg" into "jpeg", and a file
        // it cannot decode gives "unknow type", which goes on to compression.
        if (getImageType(imgPath).equalsIgnoreCase("gif") || getImageType(imgPath).equalsIgnoreCase("bmp")) {
            ToastUtils.show(context, context.getString(R.string.wm_feedback_not_support_image_type),
                    Toast.LENGTH_SHORT);
        } else {
            ImageCompressor2.with(context).load(imgPath).ignoreBy(100).filter(new PathFilter() {
                        @Override
                        public boolean accept(String path) {
                            // Paths ending in ".gif" in any case are excluded from compression.
                            return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                        }
                    }).setCompressListener(new CompressCallback() {
                        @Override
                        public void onStart() {
                            startTime = System.currentTimeMillis();
                        }

                        @Override
                        public void onSuccess(File file) {
                            endTime = System.currentTimeMillis();
                            DebugLogger.logDebug(tag, "file size=" + file.getAbsolutePath() + "----" + file.length() / 1000f +
                                    "k" + "   spend time: " + (endTime - startTime) + "ms");
                            String path = file.getAbsolutePath();
                            float fileSize = (new File(path).length()) / 1024f;
                            // Output over 300 KB (size/1024) is compressed again, for example 450
                            // KB goes round once more. Output at or under 300 KB is reported and
                            // uploaded.
                            if (fileSize > 300f) {
                                compressAndUpload(path);
                            } else {
                                if (view != null) {
                                    // The view learns the new path before the upload starts.
                                    view.onSubmitResult(true, path);
                                    view.hideLoading();
                                }
                                uploadPicture(path);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            DebugLogger.logDebug(tag, e.getLocalizedMessage());
                        }
                    }).launch();
        }
    }

    public void loadUnreadCount() {
        SyncDataManager.getInstance().getFeedbackReadState(new SyncCallback() {
            @Override
            public void doSuccess(Object result) {
                // Only an Integer result updates the unread count. instanceof is already false for
                // null.
                if (result != null && result instanceof Integer) {
                    FeedbackNotifier.getInstance().setUnreadCount(((Integer) result).intValue());
                } else {
                    DebugLogger.logDebug(tag, "result = " + result);
                }
            }

            @Override
            public void doFail(Exception cause, String code) {
                DebugLogger.logDebug(tag, "fail," + cause.getMessage());
            }
        });
    }

    private String getImageType(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the image header, so no bitmap is allocated. outMimeType stays null if the
        // file cannot be decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        String mimeType = options.outMimeType;
        if (TextUtils.isEmpty(mimeType)) {
            return "unknow type";
        } else {
            //获取图片类型
            return mimeType.substring("image/".length(), mimeType.length());
        }
    }

    @Override
    public void release() {
        // After this call every callback skips its view update.
        this.view = null;
    }
}
