/*
 * Static helpers for sharing from the app: to WeChat through its open SDK, to QQ and Qzone through
 * the Tencent SDK, by SMS intent and by clipboard, plus a full-screen share popup. Bitmaps come
 * from callers or from a URL through decodeBitmapFromUrl and then compressBitmap. The QQ and Qzone
 * methods that take a Bitmap write it into AppStoragePaths.shareDir with saveBitmap and pass the
 * file path to the SDK; shareToQQAndCleanup empties that directory when its share ends. wxApi and
 * tencentApi are created lazily by getWxApi and getTencentApi and read directly by the share
 * methods, so the matching getter must run before any share call. popupWindow and popupView hold
 * the open popup between showSharePopup and its dismissal.
 */
package com.mivaro.health.commonlib.utils;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.mivaro.health.commonlib.AppStoragePaths;
import com.mivaro.health.commonlib.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;

public class ShareUtils {
    private static final String TAG = "al";
    private static IWXAPI wxApi;
    private static Tencent tencentApi;
    private static PopupWindow popupWindow;
    private static View popupView;

    /**
     * Builds the WeChat request transaction id by appending the current time in milliseconds to
     * the prefix, so "webpage" becomes "webpage" followed by the millisecond count; a null prefix
     * yields only the number.
     */
    private static String withTimestamp(String prefix) {
        return prefix == null ? String.valueOf(System.currentTimeMillis()) : prefix + System.currentTimeMillis();
    }

    /**
     * Measures the bitmap's JPEG size at quality 100. Above 20 KB, both sides are divided by the
     * square root of the size ratio, so the pixel area shrinks by that ratio. Example: 80 KB gives
     * zoom 4 and sqrt 2, so 1000x800 becomes 500x400 with a quarter of the pixels. The result is
     * not measured again, and bitmaps of 20 KB or less are returned unchanged.
     */
    private static Bitmap compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int length = baos.toByteArray().length;
        double kbSize = length / 1024d;
        if (kbSize > 20) {
            double zoom = kbSize / 20;
            double sqrt = Math.sqrt(zoom);
            double width = bitmap.getWidth() / sqrt;
            double height = bitmap.getHeight() / sqrt;
            bitmap = scaleBitmap(bitmap, width, height);

        }
        return bitmap;
    }

    /**
     * Scales each axis by its own factor, target size divided by current size, so the aspect ratio
     * changes whenever the two factors differ. The whole source bitmap is passed to createBitmap
     * with filtering on.
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, double width, double height) {
        float currentWidth = (float) bitmap.getWidth();
        float currentHeight = (float) bitmap.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale((float) width / currentWidth, (float) height / currentHeight);

        return Bitmap.createBitmap(bitmap, 0, 0, (int) currentWidth, (int) currentHeight, matrix, true);
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named fileName inside shareDir and creates the
     * directory if it is missing. It returns "" for a null bitmap or when opening, writing or
     * closing the file throws. On success it returns shareDir concatenated with fileName.
     */
    public static String saveBitmap(Bitmap bitmap, String fileName) {
        String path = "";
        if (bitmap == null) {
            return path;
        }
        path = AppStoragePaths.shareDir;
        DebugLogger.logDebug(TAG, "sharePath:" + path);
        File file = new File(path);
        if (file.exists() == false) {
            file.mkdirs();
        }

        try {
            FileOutputStream fos = new FileOutputStream(file.getPath() + "/" + fileName);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return path += fileName;
    }

    /**
     * Copies the stream into memory in 1024-byte chunks until read returns -1, then closes both
     * streams. The whole body is held in memory before decoding.
     */
    private static byte[] readAllBytes(InputStream inputStream) throws Exception {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteArrayOutputStream.write(buffer, 0, len);
        }
        byteArrayOutputStream.close();
        inputStream.close();
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Downloads the resource at the URL string in brand and decodes it into a Bitmap. It returns
     * null when the URL cannot be built, when any exception is thrown, or on OutOfMemoryError.
     * cache selects RGB_565 decoding with the prepared options; otherwise the bytes are decoded
     * with default settings and opts goes unused.
     */
    private static Bitmap decodeBitmapFromUrl(String brand, boolean cache) {
        byte sBuffer[] = new byte[12 * 1024];
        Bitmap bmp = null;
        HttpURLConnection con = null;
        InputStream is = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inDither = false; // Disable Dithering mode
        opts.inPurgeable = true; // Tell to gc that whether it needs free
        // memory, the Bitmap can be cleared
        opts.inTempStorage = sBuffer; // Allocate some temporal memory for decoding, to speed up the process
        if (cache) {
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
        }
        URL url = HttpUrlConnectionUtils.buildUrl(brand);
        if (url != null) {
            try {
                con = HttpUrlConnectionUtils.openConnection(url);
                // When NetUtils2 reports a proxy host for the current network APN, the direct
                // connection is replaced by one through that host on port 80.
                String apn = NetUtils2.getNetworkApn(AppUtils2.getContext());
                String host = NetUtils2.getProxyHost(apn);
                if (host != null) {
                    con = HttpUrlConnectionUtils.openConnection(url, new Proxy(Proxy.Type.HTTP,
                            new InetSocketAddress(host, 80)));
                }
                con.setDoInput(true);
                con.connect();
                is = con.getInputStream();
                byte[] bspic = readAllBytes(is);
                if (cache) {
                    bmp = BitmapFactory.decodeByteArray(bspic, 0, bspic.length, opts);
                } else {
                    bmp = BitmapFactory.decodeByteArray(bspic, 0, bspic.length);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                // Out of memory is absorbed: a GC is requested and bmp stays null.
                System.gc();
            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
            } finally {
                // Runs on every path, and the stream it closes may be the one readAllBytes has
                // already closed.
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (con != null) {
                        con.disconnect();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bmp;
    }

    /**
     * 从url中加载bitmap, 并进行压缩到指定大小
     */
    public static Bitmap loadCompressedBitmap(String url) {
        // A null or empty url returns null without a network call. Otherwise the download runs
        // synchronously on the calling thread, so this must be called off the main thread; there
        // the network exception is caught and null is returned.
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(url)) {
            bitmap = decodeBitmapFromUrl(url, false);
            if (bitmap != null) {
                bitmap = compressBitmap(bitmap);
            }
        }

        return bitmap;
    }

    /**
     * 发短信
     */
    public static void sendSms(Context context, String phone, String body) {
        // Opens the SMS composer addressed through an smsto: URI with the body in the sms_body
        // extra. FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context. If no app
        // handles the intent, a toast is shown instead.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("vnd.android-dir/mms-sms");
            intent.setData(Uri.parse("smsto:" + phone));
            intent.putExtra("sms_body", body);
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, R.string.common_share_no_sms, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    public static void sendSmsBody(Context context, String body) {
        // Opens the composer with a body but no recipient. Without FLAG_ACTIVITY_NEW_TASK,
        // starting from a non-activity context throws; that is caught, and the no-SMS toast is
        // shown.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setType("vnd.android-dir/mms-sms");
            intent.putExtra("sms_body", body);

            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, R.string.common_share_no_sms, Toast.LENGTH_SHORT)
                    .show();
        }

    }

    /**
     * 复制到剪切板
     */
    public static void copyToClipboard(Context context, String content) {
        // A null or empty string shows the failure toast and leaves the clipboard unchanged;
        // otherwise the text is placed on the clipboard and the success toast is shown.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(context, R.string.common_share_copy_fail,
                    Toast.LENGTH_SHORT).show();
        } else {
            ClipboardManager clipboard = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(content);
            Toast.makeText(context, R.string.common_share_copy_success,
                    Toast.LENGTH_SHORT).show();
        }
    }

    public static IWXAPI getWxApi(Context context) {
        // Only the first call creates and registers the API; later calls return that instance and
        // ignore the context passed in.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        return wxApi;
    }

    /**
     * 分享网页到微信
     *
     * @param scene 发送到: 0, 好友; 1, 朋友圈
     */
    public static void shareWebpageToWeixin(Context context, String title, String desc, Bitmap thumbBitmap, String webpageUrl, int scene) {
        // Reads wxApi without a null check, so getWxApi must have run first. If WeChat is missing,
        // only a toast is shown.
        if (wxApi.isWXAppInstalled()) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = webpageUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            // An empty or null title or description is replaced with two spaces rather than left
            // unset.
            if (!TextUtils.isEmpty(title)) {
                msg.title = title;
            } else {
                msg.title = "  ";
            }
            if (!TextUtils.isEmpty(desc)) {
                msg.description = desc;
            } else {
                msg.description = "  ";
            }

            if (thumbBitmap != null) {
                msg.setThumbImage(thumbBitmap);
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = withTimestamp("webpage");
            req.message = msg;
            // Only 0 selects a chat session; every other value, not just 1, posts to the timeline.
            req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession
                    : SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req);
        } else {
            Toast.makeText(context, R.string.common_share_no_weixin,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 分享本地图片到微信
     *
     * @param scene "0" 发送给好友, 其他发送到朋友圈
     */
    public static void shareImageFileToWeixin(Context context, String imgLocalUrl, String scene) {
        if (wxApi.isWXAppInstalled()) {
            // 初始化一个WXImageObject对象

            Bitmap bmp = BitmapFactory.decodeFile(imgLocalUrl);
            // An unreadable or missing file ends the call silently, with no toast.
            if (bmp == null) {
                return;
            }
            WXImageObject imgObj = new WXImageObject(bmp);

            // 初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            // 设置缩略图
            Bitmap bitmap = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            // The full-size source is recycled once the 150x150 thumbnail exists; that thumbnail
            // ignores the source aspect ratio.
            bmp.recycle();
            msg.thumbData = BitmapUtils.bitmapToJpegBytes(bitmap);


            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = withTimestamp("imgshareappdata");
            req.message = msg;
            // equals is called on scene, so scene must be non-null. Only "0" selects a chat
            // session; any other string posts to the timeline.
            req.scene = scene.equals("0") ? SendMessageToWX.Req.WXSceneSession
                    : SendMessageToWX.Req.WXSceneTimeline;

            // 调用api接口发送数据到微信
            wxApi.sendReq(req);

        } else {
            Toast.makeText(context, R.string.common_share_no_weixin,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 分享bitmap到微信
     *
     * @param scene 发送到: 0, 好友; 其他, 朋友圈
     */
    public static void shareBitmapToWeixin(Context context, Bitmap bitmap, int scene) {
        // A null bitmap returns before the install check, so no toast appears in that case.
        if (bitmap == null) {
            return;
        }
        if (wxApi.isWXAppInstalled()) {
            // 初始化一个WXImageObject对象
            WXImageObject imgObj = new WXImageObject(bitmap);

            // 初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            // 设置缩略图
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
            // The thumbnail is a fixed 150x150 copy; the caller's bitmap is sent at full size and
            // is not recycled here.
            msg.thumbData = BitmapUtils.bitmapToJpegBytes(thumbBmp);


            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = withTimestamp("imgshareappdata");
            req.message = msg;
            req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession
                    : SendMessageToWX.Req.WXSceneTimeline;

            // 调用api接口发送数据到微信
            wxApi.sendReq(req);

        } else {
            // Uses the application context for the toast, so the call does not depend on the
            // passed context being an activity.
            Toast.makeText(context.getApplicationContext(), R.string.common_share_no_weixin,
                    Toast.LENGTH_SHORT).show();
        }
    }

    public static Tencent getTencentApi(Context context) {
        // Same lazy pattern as getWxApi: the first call fixes the instance, and later contexts are
        // ignored.
        if (tencentApi == null) {
            tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        }
        return tencentApi;
    }

    /**
     * 分享到qq好友
     *
     * @param imgUrl    图片链接
     * @param targetUrl 内容跳转的链接
     */
    public static void shareToQQ(final Activity activity, String title, String summary, String imgUrl, String targetUrl) {
        // Every QQ method first checks that the QQ package is installed and otherwise shows a
        // toast and returns before touching tencentApi.
        if (!AppUtils2.isPackageInstalled(activity, "com.tencent.mobileqq")) {
            Toast.makeText(activity, R.string.common_share_no_qq, Toast.LENGTH_SHORT).show();
            return;
        }
        // req_type 1 with title, summary and targetUrl; imageUrl is added only for a non-empty
        // link. The SDK result is only logged.
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        if (!TextUtils.isEmpty(imgUrl)) {
            params.putString("imageUrl", imgUrl);
        }
        params.putString("appName", activity.getString(R.string.app_name));
        tencentApi.shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                DebugLogger.logDebug("shareToQQfriends1", "onComplete" + o);
            }

            @Override
            public void onError(UiError uiError) {
                DebugLogger.logDebug("shareToQQfriends1", "onError" + uiError);
            }

            @Override
            public void onCancel() {
                DebugLogger.logDebug("shareToQQfriends1", "onCancel");
            }
        });
    }

    /**
     * 分享到qq好友
     *
     * @param shareUrl  摘要
     * @param targetUrl 内容跳转的链接
     */
    public static void shareToQQWithListener(Activity activity, String title, String shareUrl, Bitmap bitmap, String targetUrl, IUiListener listener) {
        if (!AppUtils2.isPackageInstalled(activity, "com.tencent.mobileqq")) {
            Toast.makeText(activity, R.string.common_share_no_qq, Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", shareUrl);
        params.putString("targetUrl", targetUrl);
        // The bitmap is saved under a millisecond-based name. A null bitmap or a failed save
        // simply omits imageUrl, and the file stays in shareDir after the share.
        String imagePath = ShareUtils.saveBitmap(bitmap, System.currentTimeMillis() + ".jpg");
        if (!TextUtils.isEmpty(imagePath)) {
            params.putString("imageUrl", imagePath);
        }
        params.putString("appName", activity.getString(R.string.app_name));
        // The outcome goes to the caller's listener; this method does no cleanup of its own.
        tencentApi.shareToQQ(activity, params, listener);
    }

    /**
     * 分享到qq好友
     *
     * @param imgUrl 本地图片路径
     */
    public static void shareImageToQQ(Activity activity, String imgUrl) {
        if (!AppUtils2.isPackageInstalled(activity, "com.tencent.mobileqq")) {
            Toast.makeText(activity, R.string.common_share_no_qq, Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle params = new Bundle();
        // req_type 5 with imageLocalUrl sends only the image, with no title, summary or target
        // link.
        params.putString("imageLocalUrl", imgUrl);
        params.putString("appName", activity.getString(R.string.app_name));
        params.putInt("req_type", 5);

        tencentApi.shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                DebugLogger.logDebug("shareToQQfriends", "onComplete" + o);
            }

            @Override
            public void onError(UiError uiError) {
                DebugLogger.logDebug("shareToQQfriends", "onError" + uiError);
            }

            @Override
            public void onCancel() {
                DebugLogger.logDebug("shareToQQfriends", "onCancel");
            }
        });
    }

    /**
     * 分享完后删除缓存图片文件
     *
     * @param targetUrl 内容跳转的链接
     */
    public static void shareToQQAndCleanup(final Activity activity, String title, String summary, Bitmap bitmap, String targetUrl) {
        if (!AppUtils2.isPackageInstalled(activity, "com.tencent.mobileqq")) {
            Toast.makeText(activity, R.string.common_share_no_qq, Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        String imagePath = ShareUtils.saveBitmap(bitmap, System.currentTimeMillis() + ".jpg");
        if (!TextUtils.isEmpty(imagePath)) {
            params.putString("imageUrl", imagePath);
        }

        params.putString("appName", activity.getString(R.string.app_name));
        // Success, error and cancel all call clearShareCache, which deletes every file in
        // shareDir, including images saved by other share calls.
        tencentApi.shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                DebugLogger.logDebug(TAG, "shareToQQfriends onComplete");
                clearShareCache();
            }

            @Override
            public void onError(UiError uiError) {
                DebugLogger.logDebug(TAG, "shareToQQfriends onError");
                clearShareCache();
            }

            @Override
            public void onCancel() {
                DebugLogger.logDebug(TAG, "shareToQQfriends onCancel");
                clearShareCache();
            }
        });

    }

    /**
     * 分享到qq空间
     *
     * @param targetUrl 内容跳转的链接
     */
    public static void shareToQzone(final Activity activity, String title, String summary, Bitmap bitmap, String targetUrl) {
        if (!AppUtils2.isPackageInstalled(activity, "com.tencent.mobileqq")) {
            Toast.makeText(activity, R.string.common_share_no_qq, Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        // Qzone takes imageUrl as a list, which stays empty when the bitmap is null or the save
        // fails. The saved file is not removed afterwards.
        ArrayList<String> imgUrlList = new ArrayList<>();
        String imagePath = ShareUtils.saveBitmap(bitmap, System.currentTimeMillis() + ".jpg");
        if (!TextUtils.isEmpty(imagePath)) {
            imgUrlList.add(imagePath);
        }
        params.putStringArrayList("imageUrl", imgUrlList);
        tencentApi.shareToQzone(activity, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                DebugLogger.logDebug("shareToQzone", "onComplete" + o);
            }

            @Override
            public void onError(UiError uiError) {
                DebugLogger.logDebug("shareToQzone", "onError" + uiError);
            }

            @Override
            public void onCancel() {
                DebugLogger.logDebug("shareToQzone", "onCancel");
            }
        });
    }

    /**
     * 分享到qq空间
     *
     * @param listener qq回调listener
     */
    public static void shareToQzoneWithListener(final Activity activity, String title, String summary, Bitmap bitmap, String targetUrl, IUiListener listener) {
        if (!AppUtils2.isPackageInstalled(activity, "com.tencent.mobileqq")) {
            Toast.makeText(activity, R.string.common_share_no_qq, Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        ArrayList<String> imgUrlList = new ArrayList<>();
        String imagePath = ShareUtils.saveBitmap(bitmap, System.currentTimeMillis() + ".jpg");
        if (!TextUtils.isEmpty(imagePath)) {
            imgUrlList.add(imagePath);
        }

        params.putStringArrayList("imageUrl", imgUrlList);
        // Results go to the caller's listener, and the saved image file stays in shareDir.
        tencentApi.shareToQzone(activity, params, listener);
    }

    /**
     * 分享本地图片到qq
     */
    public static void shareLocalImageToQQ(Activity activity, String imgUrl) {
        if (!AppUtils2.isPackageInstalled(activity, "com.tencent.mobileqq")) {
            Toast.makeText(activity, R.string.common_share_no_qq, Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle params = new Bundle();
        params.putString("imageLocalUrl", imgUrl);
        params.putString("appName", activity.getString(R.string.app_name));
        params.putInt("req_type", 5);
        params.putInt("cflag", 1);
        // The result is discarded through EmptyUiListener.
        tencentApi.shareToQQ(activity, params, new EmptyUiListener());
    }


    /**
     * Deletes each entry listed directly under shareDir; the directory itself is kept, and a
     * subdirectory is removed only if it is already empty.
     */
    private static void clearShareCache() {
        String sharePath = AppStoragePaths.shareDir;

        File file = new File(sharePath);
        if (file.exists()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        }

    }

    /**
     * Each call inflates a new popup and overwrites the static fields without dismissing any popup
     * already shown. Focusable plus outside-touchable lets back and outside taps dismiss it, and
     * the 0x66000000 drawable dims the screen behind the content.
     */
    public static void showSharePopup(Activity activity, final SharePopupListener listener) {
        popupView = LayoutInflater.from(activity).inflate(
                R.layout.popwindow_share, null);
        popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        View rlShareRoot = popupView.getRootView();
        View flShareContent = popupView.findViewById(R.id.ll_share_content);
        View ivShareDownload = popupView.findViewById(R.id.iv_share_download);
        View ivShareWeixinFriend = popupView.findViewById(R.id.iv_share_weixin_friend);
        View ivShareFriendWeixin = popupView.findViewById(R.id.iv_share_weixin_friend_circle);
        ColorDrawable dw = new ColorDrawable(0x66000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // Shown at the bottom of the activity's decor view before the click listeners are
        // attached.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);
        ivShareDownload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The download icon passes 1, the WeChat friend icon 2 and the friend-circle icon
                // 3. Selecting a target does not dismiss the popup; the listener must call
                // dismissSharePopup if needed.
                listener.onShareTargetSelected(1);
            }
        });
        ivShareWeixinFriend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onShareTargetSelected(2);
            }
        });
        ivShareFriendWeixin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onShareTargetSelected(3);
            }
        });

        // A tap anywhere on the root layout outside the content closes the popup.
        rlShareRoot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShareUtils.dismissSharePopup();
            }
        });

        // 拦截内容区域的点击, 避免触发根布局的关闭
        flShareContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        // Fires for every dismissal, whether by outside touch, back, or dismissSharePopup. Each
        // dismissal clears the static fields.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                popupWindow = null;
                popupView = null;
                listener.onDismiss2();
            }
        });

    }

    /**
     * Does nothing when no popup is showing. dismiss runs the dismiss listener, which already
     * nulls both fields and calls onDismiss2, so the nulling here repeats that.
     */
    public static void dismissSharePopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
            popupView = null;
        }
    }


    /**
     * Listener with no-op callbacks for shares whose outcome is ignored.
     */
    private static class EmptyUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {

        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * Callback for showSharePopup. onShareTargetSelected receives 1, 2 or 3 as wired there, and
     * onDismiss2 runs once for each dismissal, however it happens.
     */
    public interface SharePopupListener {
        void onShareTargetSelected(int target);

        void onDismiss2();
    }
}
