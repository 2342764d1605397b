/*
 * Shared base activity that screens extend to get common setup, helpers and teardown. onCreate
 * first checks the application status flag and restarts the app if it is not 1. Otherwise it
 * records the creation time and screen size, registers the connectivity and logout receivers and
 * EventBus, and applies the font-scale override; onDestroy undoes each of these. Dialog,
 * title-bar, toast and empty-view helpers all act on the current layout or go through the single
 * mDialogManager, and they do nothing once it is nulled. Permission requests, device bind reports,
 * unbind and rename requests report their outcomes through overridable hooks or caller-supplied
 * callbacks.
 */
package com.mivaro.smarthome;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.ModifyNameRes;
import com.mivaro.smarthome.commonlib.R;
import com.mivaro.smarthome.commonlib.SuningBaseApplication;
import com.mivaro.smarthome.commonlib.model.UserBean;
import com.mivaro.smarthome.commonlib.swipeback.SwipeBackActivity;
import com.mivaro.smarthome.controler.unbind.UnbindReqBean;
import com.mivaro.smarthome.http.behaviorreport.BehaviorReportUtil;
import com.mivaro.smarthome.http.task.ModifyDeviceNameManager;
import com.mivaro.smarthome.http.task.UnbindDeviceTask;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.request.DefaultJSONParser;
import com.mivaro.health.sqlite.DbSingleton;
import com.mivaro.health.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.DiyToastUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NoDateViewUtils;
import com.mivaro.smarthome.utils.SDCardDirHelper;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TextInfoUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.view.dialog.DialogAccessorType;
import com.mivaro.smarthome.view.dialog.DialogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class MyBaseActivity extends SwipeBackActivity {
    /**
     * Start of the device-bind timing. Nothing in this class assigns it, so subclasses set it
     * before calling the bind report methods. Those methods subtract it from the current time and
     * from the stored bind start time.
     */
    protected long startTime;//用于在埋点时使用，便于计算执行时间
    /**
     * Set to this in onCreate and used by toasts, permission checks and receiver registration. It
     * stays null when onCreate returns early through reLoadApp.
     */
    protected Context mContext;
    /**
     * Filled only by the three-argument initNoDataView. show/hideNoDataView do nothing while it is
     * null.
     */
    protected View mNoDataView;
    /**
     * Created and attached together with mNoDataView. show/hideNoNetView do nothing while it is
     * null.
     */
    protected View mNoNetView;
    /**
     * Container that initNoDataView attaches the no-network and no-data views to.
     */
    protected RelativeLayout rootview;
    /**
     * Created in registerNet and unregistered in onDestroy through unregisterNet.
     */
    private NetChangeReceiver mNetChangeReceiver;
    //1 = wifi
    //2=数据连接
    public final static int NETWORK_WIFI = 1;
    public final static int NETWORK_MOBILE = 2;
    /**
     * Returned by getNetWorkState when no active network is connected. The same literal -1 is also
     * returned for connected networks that are neither Wi-Fi nor mobile.
     */
    public final static int NETWORK_NONE = -1;
    /**
     * Creation timestamp in milliseconds, set in onCreate. hideProgressDialog and hideCustomDialog
     * compare against it to decide whether to delay.
     */
    private long time = 0;
    //权限码
    public int PERMISSION_REQUEST_CODE = 0;
    /**
     * Readable names used by getPermissionTips. Only these two permissions have a name; for any
     * other, get returns null, which is passed through StringUtil.getNotNullStr.
     */
    public final static Map<String, String> PERMISSIONS = new HashMap<String, String>() {
        {
            put(Manifest.permission.READ_PHONE_STATE, "获取手机信息");
            put(Manifest.permission.CALL_PHONE, "打电话");
        }
    };

    /**
     * 根据android版本的不同更改状态栏的颜色
     */
    public void setStatusBar(int colorID) {
        //管理所有的窗口
        Window window = getWindow();
        // The light-status-bar flag exists only from API 23. Setting it replaces every other
        // system UI visibility flag on the decor view, and this method never clears it for
        // non-white colors.
        if (Build.VERSION.SDK_INT >= 23) {
            //动态设置顶部字体的颜色，与顶部应该一致||亮色
            if (colorID == R.color.white) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//全局变化
            }
            //设置顶部状态栏的背景颜色
            window.setStatusBarColor(getResources().getColor(colorID, null));
        } else if (Build.VERSION.SDK_INT >= 21) {
            //6.0以下版本只能设置灰色状态栏
            //设置顶部状态栏的背景颜色
            if (colorID == R.color.white) {
                // On API 21–22 the icons cannot be darkened, so a white bar is swapped for
                // backgroud_color. Below API 21 the method changes nothing.
                window.setStatusBarColor(getResources().getColor(R.color.backgroud_color));
            } else {
                window.setStatusBarColor(getResources().getColor(colorID));
            }
        }
    }

    /**
     * 设置全屏
     *
     * @param activity
     */
    public void fullScreen(Activity activity) {
        //5.0以上版本设置全屏状态栏
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            // LAYOUT_FULLSCREEN lets content draw beneath the status bar, and LAYOUT_STABLE keeps
            // the reported insets constant.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            // setStatusBarColor only takes effect when the window draws the system bar
            // backgrounds, so this flag is added before the color is set to transparent.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏为透明色
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            Window window = activity.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // Before API 21 a transparent bar is not available. The translucent-status flag is
            // OR-ed into the existing flags so the other window flags are kept.
            attributes.flags = attributes.flags | flagTranslucentStatus;
            window.setAttributes(attributes);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the status is not 1, the process is killed and onCreate returns. mContext, the
        // receivers, the screen size and EventBus are then never set up.
        if (SuningBaseApplication.APP_STATUS != 1) {
            reLoadApp();
            return;
        }
        mContext = this;
        time = System.currentTimeMillis();
        // Must follow the assignment of mContext, because registerNet registers through it.
        registerNet();
        // 获取Activity的尺寸
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the pixel size of the default display once. mWinWidth and mWinHeight are not
        // updated again by this class.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWinWidth = dm.widthPixels;
        mWinHeight = dm.heightPixels;
        // Every instance that gets this far listens for the logout action and finishes itself when
        // it arrives. The receiver is unregistered in onDestroy.
        registerReceiver(mLoggedOutReceiver, new IntentFilter(
                "android.intent.action.SUNINGEXIT"));
        doFontScale();
        // EventBus refuses to register a subscriber that has no @Subscribe method; the catch-all
        // onEvent(Object) at the end of the class satisfies that requirement.
        EventBus.getDefault().register(this);
    }

    /**
     * Created lazily by registerExternalStorageListener. It is null whenever it is not registered.
     */
    private BroadcastReceiver mUnmountReceiver = null;

    public void registerExternalStorageListener() {
        // The null check prevents registering a second receiver when this method is called twice.
        if (mUnmountReceiver == null) {
            mUnmountReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (action == null) {
                        return;
                    }
                    switch (action) {
                        // Only an eject triggers the SD card check. The mounted action is received
                        // but ignored.
                        case Intent.ACTION_MEDIA_EJECT:
                            checkExternalStorageMounted();
                            break;
                        case Intent.ACTION_MEDIA_MOUNTED:
                            break;
                        default:
                            break;
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_MEDIA_EJECT);
            filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            // Media broadcasts carry a file: URI in their data. Without this scheme the filter
            // would match none of them.
            filter.addDataScheme("file");
            registerReceiver(mUnmountReceiver, filter);
        }
    }

    public void unregisterExternalStorageListener() {
        if (mUnmountReceiver != null) {
            // The field is cleared after unregistering, so a repeated call does nothing and a
            // later register call can create a fresh receiver.
            unregisterReceiver(mUnmountReceiver);
            mUnmountReceiver = null;
        }
    }

    private void checkExternalStorageMounted() {
        // The dialog only informs the user; its OK listener does nothing.
        if (!SDCardDirHelper.checkSDCard()) {
            View.OnClickListener okListener = new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                }
            };
            displayAlertDialog(R.string.nosdcard, R.string.make_sure, okListener);
        }
    }

    /**
     * 权限申请提示
     *
     * @param arrayPerm
     * @return
     */
    public static String getPermissionTips(String[] arrayPerm) {
        // A null array yields an empty string rather than a message.
        if (arrayPerm == null) {
            return "";
        }
        List<String> nameList = new ArrayList<>();
        for (int i = 0; i < arrayPerm.length; i++) {
            // Names are collected in array order. For {READ_PHONE_STATE, CALL_PHONE}, joined with
            // ",", the result is "您还没有获取手机信息,打电话的权限，请检查权限!".
            nameList.add(StringUtil.getNotNullStr(PERMISSIONS.get(arrayPerm[i])));
        }
        String str = "您还没有" + ListUtils.join(nameList, ",");
        return str + "的权限，请检查权限!";
    }

    /**
     * 请求的权限数组（危险权限）
     */
    public void requestPermission(final Activity activity, final String[] perms,
                                  final int requestCode) {
        // A null array returns without calling either permissinSucceed or permissionFailing.
        if (perms == null) {
            return;
        }
        // Stored in the shared field because the dialog click and the system result callback both
        // read it later. A second call before the click changes the code the first dialog reports.
        PERMISSION_REQUEST_CODE = requestCode;
        // When every permission is already granted, permissinSucceed runs at once and no dialog is
        // shown.
        if (!checkPermissions(perms)) {
            displayAlertDialog(getPermissionTips(perms), "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkPermissions(perms)) {    // check again for ui
                        permissinSucceed(PERMISSION_REQUEST_CODE);
                    } else {
                        // Only the subset chosen by getPermissions is requested. The result
                        // arrives in the given activity's onRequestPermissionsResult, which is
                        // handled here only when that activity is this one.
                        List<String> permList = getPermissions(perms);
                        ActivityCompat.requestPermissions(activity, permList.toArray(new String[
                                permList.size()]), PERMISSION_REQUEST_CODE);
                    }
                }
            });
        } else {
            permissinSucceed(PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * 校验权限
     *
     * @return
     */
    public boolean checkPermissions(String[] permissions) {
        //获取当前Android api等级 低于6.0的可以直接访问
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Before Android 6.0 permissions are granted at install time, so every check passes.
            return true;
        }
        // Fails on the first permission not granted. An empty array returns true.
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取权限集合 返回未授权或者未提示用户的权限
     */
    private List<String> getPermissions(String[] permissions) {
        List<String> permList = new ArrayList<>();
        for (String perm : permissions) {
            // A permission is kept if it is not granted, or if the system reports that a rationale
            // should be shown for it.
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                //未授权或者为提示用户
                permList.add(perm);
            }
        }
        return permList;
    }

    /**
     * 权限申请回调 里面处理权限允许和禁止事件
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results with other request codes are only passed to super.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (verificationPermissions(grantResults)) {
                permissinSucceed(PERMISSION_REQUEST_CODE);
            } else {
                permissionFailing(PERMISSION_REQUEST_CODE);
            }
        }
    }

    /**
     * 校验权限
     *
     * @return
     */
    private boolean verificationPermissions(int[] results) {
        // An empty results array counts as not granted.
        if (results.length == 0) {
            return false;
        }
        // A single denial fails the whole request. For example, {GRANTED, DENIED} returns false,
        // and permissionFailing is called with the stored code.
        for (int result : results) {
            if (result != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    /**
     * 权限允许回调
     */
    public void permissinSucceed(int requestCode) {

    }

    /**
     * 权限没允许回调
     *
     * @param requestCode
     */
    public void permissionFailing(int requestCode) {

    }

    protected void reLoadApp() {
        // Opens the initial screen through ModuleManager, then kills the current process. This
        // discards all in-memory static state, including the application status flag.
        ModuleManager.gotoInitialActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-applies the sp-to-dp override each time the activity comes back from the stopped
        // state.
        doFontScale();
    }

    public void setHouseBackBG() {
        // Does nothing when the layout has no btn_left.
        ImageButton imageButton = (ImageButton) findViewById(R.id.btn_left);
        if (imageButton != null) {
            imageButton.setImageResource(R.drawable.icon_house_back);
        }
    }

    public void gotoActivity(Class<?> cls, Bundle bundle) {
        // The bundle is optional; with null the target starts with no extras.
        Intent intent = new Intent(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startForResult(Class<?> cls, int requestCode, Bundle bundle) {
        // The result comes back to this activity's onActivityResult under requestCode.
        Intent intent = new Intent(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each of onResume, onPause and onStop is forwarded to StaticUtils with this activity,
        // after super.
        StaticUtils.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        StaticUtils.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        StaticUtils.onStop(this);
    }

    @Override
    protected void onDestroy() {
        // Receivers are unregistered before super.onDestroy.
        unregisterExternalStorageListener();
        unregisterReceiver(mLoggedOutReceiver);
        unregisterNet();
        // Nulling the manager turns every dialog helper into a no-op, including hide runnables
        // still queued by hideProgressDialog or hideCustomDialog.
        mDialogManager = null;
        mUnmountReceiver = null;
        mLoggedOutReceiver = null;
        // Glide.get returns the process-wide instance, so this clears Glide's memory cache for the
        // whole app, not only for this screen's images.
        Glide.get(this).clearMemory();//清理Glide的内存

        // The isRegistered check covers the early-return path in onCreate, where registration
        // never happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    public void displayToast(String info) {
        // Shows a short toast centered on screen through ToastUtil.
        ToastUtil.showToastCenter(mContext, info, Toast.LENGTH_SHORT);
    }

    public void displayToastIOS(String info, int imgId) {
        // Custom toast built from the toast_center layout, with the given image resource set
        // before it is shown.
        DiyToastUtils toast = new DiyToastUtils(mContext, R.layout.toast_center, info);
        toast.setImageRes(imgId);
        toast.show();
    }

    public void displayToast(int info) {
        // Resolves the string resource and centers the toast with zero offsets.
        Toast toast = Toast.makeText(mContext, getResources().getString(info),
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Width in pixels of the default display, captured in onCreate. It is 0 before then.
     */
    public int mWinWidth;

    public int getScreenWidth() {
        return this.mWinWidth;
    }

    /**
     * Height in pixels, captured alongside mWinWidth.
     */
    public int mWinHeight;

    public int getScreenHeight() {
        return this.mWinHeight;
    }

    /**
     * Work to run off the UI thread, receiving the String arguments given to asnycExecuteEx.
     */
    public interface asyncCallBack {
        public void runCall(String... args);
    }

    /**
     * Runs the callback inside doInBackground, and the task's result is always null. The
     * pre-execute, cancel and post-execute overrides only call super, so nothing is delivered back
     * to the UI thread and the callback must not touch views.
     */
    protected AsyncTask<String, Void, Object> asnycExecuteEx(final asyncCallBack cb_local,
                                                             String... agrs) {
        AsyncTask<String, Void, Object> task = new AsyncTask<String, Void, Object>() {
            @Override
            protected Object doInBackground(String... params) {
                // 开始后台线程
                if (cb_local != null) {
                    cb_local.runCall(params);
                }
                return null;
            }

            @Override
            protected void onPreExecute() {
                // onPrepare
                super.onPreExecute();
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
            }
        };
        // AsyncTask.execute uses the shared serial executor, so a long callback delays every other
        // AsyncTask started with execute in the process.
        task.execute(agrs);
        return task;
    }

    public interface callBack {
        public void runCall(Object... objs);
    }

    /**
     * Same as asnycExecuteEx, but passes Object arguments to a callBack.
     */
    @SuppressWarnings("unchecked")
    protected AsyncTask<Object, Void, Object> asnycExecute(final callBack cb_local, Object... agrs) {
        AsyncTask<Object, Void, Object> task = new AsyncTask<Object, Void, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                // 开始后台线程
                if (cb_local != null) {
                    cb_local.runCall(params);
                }
                return null;
            }

            @Override
            protected void onPreExecute() {
                // onPrepare
                super.onPreExecute();
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
            }
        };
        task.execute(agrs);
        return task;
    }

    protected void reRequest() {
        // Default retry action shared with the no-data view's button. Subclasses override it to
        // reload their data.
        Toast.makeText(this, "加载数据", Toast.LENGTH_SHORT).show();
    }

    public void displayBackBtn(final Activity activity) {
        // Requires btn_left in the current layout, because the button is used without a null
        // check. Clicking it finishes the given activity.
        ImageButton imageButton = (ImageButton) findViewById(R.id.btn_left);
        imageButton.setVisibility(View.VISIBLE);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * The supplied listener replaces the default finish-on-click behaviour.
     */
    public void displayBackBtn(Activity activity, OnClickListener listener) {
        ImageButton imageButton = (ImageButton) findViewById(R.id.btn_left);
        imageButton.setVisibility(View.VISIBLE);
        imageButton.setOnClickListener(listener);
    }

    public void setSubPageTitle(int id) {
        // Resolves the string resource and delegates to the CharSequence overload.
        setSubPageTitle(getResources().getString(id));
    }

    public void setSubPageTitle(CharSequence str) {
        // Does nothing when the layout has no title view.
        TextView title = (TextView) findViewById(R.id.title);
        if (title != null) {
            title.setText(str);
        }
    }

    public void setTitleBarColor(int color) {
        RelativeLayout serviceheader = (RelativeLayout) findViewById(R.id.serviceheader);
        if (serviceheader != null) {
            // color is a color resource ID, not an ARGB value.
            serviceheader.setBackgroundColor(getResources().getColor(color));
        }
    }

    public void setTitleColor(int Textcolor) {
        TextView title = (TextView) findViewById(R.id.title);
        if (title != null) {
            // Textcolor is a color resource ID, resolved here.
            title.setTextColor(getResources().getColor(Textcolor));
        }
    }

    /**
     * Created during field initialization, before onCreate runs, and nulled in onDestroy. Every
     * dialog helper below checks it for null first.
     */
    public DialogManager mDialogManager = new DialogManager(this);

    @Override
    protected Dialog onCreateDialog(int id) {

        if (mDialogManager != null) {
            // Serves the legacy showDialog(id) path. The manager builds the dialog for the id, and
            // super is used only once the manager is gone.
            return mDialogManager.onCreateDialog(id);
        }
        return super.onCreateDialog(id);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {

        // The manager prepares the dialog before super.onPrepareDialog runs.
        if (mDialogManager != null)
            mDialogManager.prepareDialog(id, dialog);

        super.onPrepareDialog(id, dialog);
    }

    /**
     * Each displayAlertDialog overload forwards to the matching DialogManager method and does
     * nothing after onDestroy.
     */
    public void displayAlertDialog(int alertInfo) {
        if (mDialogManager != null) {
            mDialogManager.displayAlertDialog(alertInfo);
        }
    }

    public void displayAlertDialog(String alertInfo) {
        if (mDialogManager != null) {
            mDialogManager.displayAlertDialog(alertInfo);
        }
    }

    @SuppressWarnings("deprecation")
    public void displayAlertDialog(int info, int buttonText, OnClickListener listener) {
        if (mDialogManager != null) {
            mDialogManager.displayAlertDialog(info, buttonText, listener);
        }
    }

    public void displayAlertDialog(String info, String buttonText, OnClickListener listener) {
        if (mDialogManager != null) {
            mDialogManager.displayAlertDialog(info, buttonText, listener);
        }
    }

    public void displayAlertDialog(int title, int info, int positiveButtonText, OnClickListener
            listener, OnClickListener negativeListener) {
        // Resolves the three string resources, then delegates to the String overload.
        displayAlertDialog(getResources().getString(title), getResources().getString(info),
                getResources()
                        .getString(positiveButtonText), listener, negativeListener);
    }

    public void displayAlertDialog(String title, String info, String positiveButtonText,
                                   OnClickListener listener, OnClickListener negativeListener) {
        if (mDialogManager != null) {
            mDialogManager.displayAlertDialog(title, info, positiveButtonText, listener,
                    negativeListener);
        }
    }

    public void displayListDialog(String title, String buttonText1, String buttonText2,
                                  OnClickListener listener, OnClickListener listener2, OnClickListener
                                          listener3) {
        // Forwards the title, two button texts and three listeners to the manager unchanged.
        if (mDialogManager != null) {
            mDialogManager.displayListDialog(title, buttonText1, buttonText2, listener,
                    listener2, listener3);
        }
    }

    public void displayProgressDialog(int text) {
        // Int and String overloads forward the text to the manager's progress dialog.
        if (mDialogManager != null) {
            mDialogManager.displayProgressDialog(text);
        }
    }

    public void displayProgressDialog(String text) {
        if (mDialogManager != null) {
            mDialogManager.displayProgressDialog(text);
        }
    }

    public void hideProgressDialog() {
        // On API 28 and above, a hide requested less than 1000 ms after onCreate is posted 500 ms
        // later. For example, a call at 300 ms hides at about 800 ms, while a call at 1500 ms
        // hides at once. Below API 28 it always hides at once.
        if (Build.VERSION.SDK_INT >= 28) {
            long nowtime = System.currentTimeMillis();
            LogX.e("nowtime:", "" + (nowtime - time));
            if ((nowtime - time) < 1000) {
                // new Handler() binds to the calling thread's Looper, so this must be called from
                // a thread that has one, normally the main thread.
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    public void run() {
                        if (mDialogManager != null) {
                            mDialogManager.hideProgressDialog();
                        }
                    }
                };
                handler.postDelayed(runnable, 500);
            } else {
                if (mDialogManager != null) {
                    mDialogManager.hideProgressDialog();
                }
            }
        } else {
            if (mDialogManager != null) {
                mDialogManager.hideProgressDialog();
            }
        }
    }

    public void hideCustomDialog(final DialogAccessorType dialogTitle) {
        // Same timing rule as hideProgressDialog. dialogTitle is final so the delayed runnable can
        // use it.
        if (Build.VERSION.SDK_INT >= 28) {
            long nowtime = System.currentTimeMillis();
            LogX.e("nowtime:", "" + (nowtime - time));
            if ((nowtime - time) < 1000) {
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    public void run() {
                        if (mDialogManager != null) {
                            mDialogManager.hideCustomDialog(dialogTitle);
                        }
                    }
                };
                handler.postDelayed(runnable, 500);
            } else {
                if (mDialogManager != null) {
                    mDialogManager.hideCustomDialog(dialogTitle);
                }
            }
        } else {
            if (mDialogManager != null) {
                mDialogManager.hideCustomDialog(dialogTitle);
            }
        }
    }

    /**
     * Overrides the framework method. The dialog state is written into the same bundle after super
     * has saved the view state.
     */
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mDialogManager != null) {
            mDialogManager.saveState(outState);
        }
        LogX.i(this, "begin to save the bean=======>");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (mDialogManager != null) {
            // Dialog state is restored after super, from the bundle written in
            // onSaveInstanceState.
            mDialogManager.restoreState(savedInstanceState);
        }
    }

    /**
     * Finishes this activity on any broadcast matching the logout filter registered in onCreate.
     */
    private BroadcastReceiver mLoggedOutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    public boolean isUserLogon() {
        // A user counts as logged in whenever ApplicationUtils holds a non-null user bean.
        return ApplicationUtils.getInstance().getUserBean() != null;
    }

    private void doFontScale() {
        // getDisplayMetrics returns the live metrics of these Resources, so this changes how sp
        // sizes are drawn everywhere those Resources are used. For example, with density 3.0 and
        // font scale 1.3, scaledDensity drops from 3.9 to 3.0, and 14sp draws at 42px instead of
        // 54.6px.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        dm.scaledDensity = dm.density; // 如果要考虑可变字体,  dm.density * fontScale
    }

    /**
     * @param style 标题栏样式：0 或 1
     */
    public void selectTitleStyle(int style) {
        // Only styles 0 and 1 change anything; any other value leaves the title bar untouched.
        switch (style) {
            case 0:
                RelativeLayout serviceheader = (RelativeLayout) findViewById(R.id.serviceheader);
                if (serviceheader != null) {
                    serviceheader.setBackgroundColor(0xFF23ACE6);
                }

                TextView title = (TextView) findViewById(R.id.title);
                if (title != null) {
                    title.setTextColor(0xFFFFFFFF);
                }

                ImageButton btnLeft = (ImageButton) findViewById(R.id.btn_left);
                if (btnLeft != null) {
                    btnLeft.clearColorFilter();
                    // The previous filter is cleared before the new tint is set, so the icon ends
                    // up with the new color only.
                    btnLeft.setColorFilter(0xFFFFFFFF);
                }

                TextView right = (TextView) findViewById(R.id.btn_right_tv);
                if (right != null) {
                    right.setTextColor(0xFFFFFFFF);
                }

                View split = findViewById(R.id.linersplit);
                split.setVisibility(View.GONE);
                break;
            case 1:
                RelativeLayout curPageTitle = (RelativeLayout) findViewById(R.id.serviceheader);
                if (curPageTitle != null) {
                    curPageTitle.setBackgroundColor(0xFFFFFFFF);
                }

                TextView secondPageTitle = (TextView) findViewById(R.id.title);
                if (secondPageTitle != null) {
                    secondPageTitle.setTextColor(Color.parseColor("#333333"));
                }

                ImageButton btnSecondLeft = (ImageButton) findViewById(R.id.btn_left);
                if (btnSecondLeft != null) {
                    btnSecondLeft.clearColorFilter();
                    btnSecondLeft.setColorFilter(Color.parseColor("#333333"));
                }

                TextView rightTV = (TextView) findViewById(R.id.btn_right_tv);
                if (rightTV != null) {
                    rightTV.setTextColor(Color.parseColor("#30abef"));
                }

                View linearLayout = findViewById(R.id.linersplit);
                linearLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void initRightBtn(String text, OnClickListener listener) {
        // Shows the right text button and sets its text and listener. Does nothing when the layout
        // lacks btn_right_tv.
        TextView right = (TextView) findViewById(R.id.btn_right_tv);
        if (right != null) {
            right.setVisibility(View.VISIBLE);
            right.setText(text);
            right.setOnClickListener(listener);
        }
    }

    public void initRightBtn(String text, int colorText, OnClickListener listener) {
        TextView right = (TextView) findViewById(R.id.btn_right_tv);
        if (right != null) {
            right.setVisibility(View.VISIBLE);
            right.setText(text);
            // colorText is a color resource ID.
            right.setTextColor(getResources().getColor(colorText));
            right.setOnClickListener(listener);
        }
    }

    public void initRightBtnWithSize(String text, int colorText, OnClickListener listener, int size) {
        TextView right = (TextView) findViewById(R.id.btn_right_tv);
        if (right != null) {
            right.setVisibility(View.VISIBLE);
            right.setText(text);
            right.setTextColor(getResources().getColor(colorText));
            // setTextSize(float) interprets the value in sp. Because of doFontScale, that renders
            // the same as dp.
            right.setTextSize(size);
            right.setOnClickListener(listener);
        }
    }

    public void hideRightBtn() {
        TextView right = (TextView) findViewById(R.id.btn_right_tv);
        if (right != null) {
            // INVISIBLE keeps the button's space in the title bar, so the title layout does not
            // shift.
            right.setVisibility(View.INVISIBLE);
        }
    }

    public void showRightBtn() {
        TextView right = (TextView) findViewById(R.id.btn_right_tv);
        if (right != null) {
            right.setVisibility(View.VISIBLE);
        }
    }


    public void displayEditTextDialog(String title, String hint,
                                      int positiveButtonText, int negativeButtonText,
                                      OnClickListener listener, OnClickListener negativeListener) {
        // Resolves the two button-text resources and delegates to the String overload.
        displayEditTextDialog(title, hint,
                getResources().getString(positiveButtonText),
                getResources().getString(negativeButtonText), listener, negativeListener);
    }

    public void displayEditTextDialog(String title, String hint, String positiveButtonText,
                                      String negativeButtonText,
                                      OnClickListener listener, OnClickListener negativeListener) {
        // Fire-and-forget variant; use the overload with outsideTouchHide to get the Dialog back.
        if (mDialogManager != null) {
            mDialogManager.displayEditTextDialog(title, hint, positiveButtonText,
                    negativeButtonText, listener, negativeListener);
        }
    }

    /**
     * 返回一个Dialog实例（返回空的时候不能进行相关操作）， 可进行进一步操作
     *
     * @param title
     * @param hint
     * @param positiveButtonText
     * @param negativeButtonText
     * @param listener
     * @param negativeListener
     * @param outsideTouchHide
     * @return
     */
    public Dialog displayEditTextDialog(String title, String hint, String positiveButtonText,
                                        String negativeButtonText, OnClickListener listener,
                                        OnClickListener negativeListener, boolean outsideTouchHide) {
        // Returns the manager's dialog, or null once onDestroy has cleared the manager.
        if (mDialogManager != null) {
            return mDialogManager.displayEditTextDialog(title, hint, positiveButtonText,
                    negativeButtonText, listener, negativeListener, outsideTouchHide);
        }
        return null;
    }

    public void showNoDataView() {
        // show/hide only toggle visibility after the three-argument initNoDataView has created the
        // views.
        if (mNoDataView != null) {
            mNoDataView.setVisibility(View.VISIBLE);
        }
    }

    public void hideNoDataView() {
        if (mNoDataView != null) {
            mNoDataView.setVisibility(View.GONE);
        }
    }


    public void showNoNetView() {
        if (mNoNetView != null) {
            mNoNetView.setVisibility(View.VISIBLE);
        }
    }

    public void hideNoNetView() {
        if (mNoNetView != null) {
            mNoNetView.setVisibility(View.GONE);
        }
    }

    public void initNoDataView(RelativeLayout root, String noDataDesc) {
        // Passes an empty button text.
        initNoDataView(root, noDataDesc, "");
    }

    public View initNoDataView(Context context, String noDataDesc) {
        // The local variable shadows the field, so mNoDataView is left unchanged. The inflated
        // view is not attached, and the caller must add it somewhere.
        RelativeLayout mNoDataView = (RelativeLayout) LayoutInflater.from(context).inflate(R
                .layout
                .no_data, null);
        //缺省提示语刷新
        TextView mHelplessTip = (TextView) mNoDataView.findViewById(R.id.helpless_tv);
        // The description is set only if the inflated layout contains helpless_tv.
        if (mHelplessTip != null) {
            mHelplessTip.setText(noDataDesc);
        }
        return mNoDataView;
    }



    public void initNoDataView(RelativeLayout root, String noDataDesc, String buttonText) {
        this.rootview = root;
        // The no-network view's click listener does nothing, so only the no-data view offers a
        // retry.
        mNoNetView = NoDateViewUtils.initNoNetView(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Both views are appended to the root and hidden right away. Calling this again adds a
        // second pair and replaces the fields.
        rootview.addView(mNoNetView);
        hideNoNetView();
        mNoDataView = NoDateViewUtils.initNoCustomView(this, R.drawable.lion_wrong, noDataDesc,
                buttonText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The no-data button retries through reRequest, which subclasses override.
                        reRequest();
                    }
                });
        rootview.addView(mNoDataView);
        hideNoDataView();
    }

    /**
     * 跳转失败页面
     *
     * @param result
     * @param flag    绑定失败时，硬件绑定传2，软件绑定传1
     * @param message 绑定错误信息
     * @param type    配网失败类型（1、超时-SDK主动返回 2、超时-超过80秒客户端报错 3、SDK返回错误 4、接口返回错误）
     */
    protected void goBindFailNew(final String productIconUrl, final String result, final String
            sn, final String flag, final
                                 String message, final String type, String productCode, String pic,
                                 String errorMsg, String categoryCode) {
        // The failure is reported first, then the failure screen opens with text from getFailDesc.
        // productCode, pic and type reach only the report, while errorMsg and categoryCode reach
        // only the failure screen.
        reportBindFailLog(result, sn, flag, message, type, productCode,
                pic);
        ModuleManager.gotoBindFailActivity(this, productIconUrl, getFailDesc(result, flag),
                message, result, errorMsg, sn, categoryCode);
    }

    /**
     * 根据硬件传过来的错误码 解析出相应的错误描述
     *
     * @param errCode
     * @param flag
     * @return
     */
    private String getFailDesc(String errCode, String flag) {
        String failDesc = "";
        // Server-side bind failure code stored in ApplicationUtils, which is separate from the
        // errCode argument.
        String errorCode = ApplicationUtils.getInstance().getBindFailCode();
        // Takes characters 4 to 7. For example, "ABCD0046EF" becomes "0046". Inputs shorter than 8
        // characters become null, which matches none of the codes and falls into the Wi-Fi pairing
        // branch below.
        if (!TextUtils.isEmpty(errCode) && errCode.length() >= 8) {
            errCode = errCode.substring(4, 8);
        } else {
            errCode = null;
        }

        // "0058" gives the same-network tip whatever flag is.
        if ("0058".equals(errCode)) {
            failDesc = "1.确保您的手机处于WIFI连接状态<br />2.确保您的手机与电视处于" +
                    "同一WIFI";
        } else if ("0046".equals(errCode)) {
            //硬件绑定标志(1软件，2硬件)
            if ("2".equals(flag)) {
                // For flag "2", stored codes 1201, 1208, 1004 and 5002 map to the same specific
                // messages in every branch below. Any flag other than "1" or "2" leaves the
                // description empty.
                if ("1201".equals(errorCode)) {
                    failDesc = "系统当前不支持该设备";
                } else if ("1208".equals(errorCode)) {
                    failDesc = "添加设备的型号不匹配，请不要同时添加多台设备";
                } else if ("1004".equals(errorCode) || "5002".equals(errorCode)) {
                    failDesc = "系统异常，请重试";
                } else {
                    failDesc = "1.确保您的路由器已连上外网<br />2.确保手机连接上路由器的wifi网络<br />3.确保后台管理密码正确(后台管理密码通常在路由器的底面)";
                }
            } else if ("1".equals(flag)) {
                failDesc = "1.确保您的路由器已连上外网<br />2.确保手机连接上路由器的wifi网络<br />3.确保后台管理密码正确(后台管理密码通常在路由器的底面)";

            }
        } else if (!"0036".equals(errCode) && !"0043".equals(errCode) && !"0044".equals(errCode) && !"0047".equals(errCode)) {
            // Reached for every extracted code other than 0058, 0046, 0036, 0043, 0044 and 0047,
            // including null.
            if ("2".equals(flag)) {
                if ("1201".equals(errorCode)) {
                    failDesc = "系统当前不支持该设备";
                } else if ("1208".equals(errorCode)) {
                    failDesc = "添加设备的型号不匹配，请不要同时添加多台设备";
                } else if ("1004".equals(errorCode) || "5002".equals(errorCode)) {
                    failDesc = "系统异常，请重试";
                } else {
                    failDesc = "1.请确保您的设备已经进入到配网模式<br />2.确认手机输入的WiFi密码是否正确<br />3.设备目前仅支持2.4GHz无线网络";
                }
            } else if ("1".equals(flag)) {
                // Software binding prefers TextInfoUtil.wifiErrorText when it is non-empty.
                if (TextInfoUtil.wifiErrorText != null && !TextInfoUtil.wifiErrorText.equals("")) {
                    failDesc = TextInfoUtil.wifiErrorText;
                } else {
                    failDesc = "1.请确保您的设备已经进入到配网模式<br />2.确认手机输入的WiFi密码是否正确<br />3.设备目前仅支持2.4GHz无线网络";
                }
            }
        } else {
            // Codes 0036, 0043, 0044 and 0047 get the Bluetooth checklist.
            if ("2".equals(flag)) {
                if ("1201".equals(errorCode)) {
                    failDesc = "系统当前不支持该设备";
                } else if ("1208".equals(errorCode)) {
                    failDesc = "添加设备的型号不匹配，请不要同时添加多台设备";
                } else if ("1004".equals(errorCode) || "5002".equals(errorCode)) {
                    failDesc = "系统异常，请重试";
                } else {
                    failDesc = "1.请检查手机蓝牙是否开启<br />2.请检查蓝牙设备是否进入配对模式" +
                            "<br />3.设备仅支持蓝牙4.0及以上的手机<br />4.设备仅支持iOS8.0及以上、安卓4.3及以上系统的手机";
                }
            } else if ("1".equals(flag)) {
                failDesc = "1.请检查手机蓝牙是否开启<br />2.请检查蓝牙设备是否进入配对模式" +
                        "<br />3.设备仅支持蓝牙4.0及以上的手机<br />4.设备仅支持iOS8.0及以上、安卓4.3及以上系统的手机";
            }
        }
        // Line breaks inside the description are written as <br /> tags.
        return failDesc;
    }

    /**
     * 跳转智能设备绑定成功页
     *
     * @param productIconUrl
     * @param productType    产品类型
     * @param mcId
     * @param cmmdtyCode
     * @param prdctCode
     */
    protected void goBindSuccessNew(final String productIconUrl, final String productType,
                                    String mcId, String cmmdtyCode,
                                    final String prdctCode) {
        // The success is reported first, then the bind-success screen opens with the same
        // identifiers.
        reportBindSuccessLog(productType, mcId,
                cmmdtyCode,
                prdctCode);
        ModuleManager.gotoBindSuccessActivity(this, productIconUrl, productType, mcId,
                cmmdtyCode, prdctCode);


    }

    /**
     * 绑定成功时埋点与上报
     *
     * @param mcId
     * @param categoryCode
     * @param sn
     */
    protected void reportBindSuccessLog(String mcId, String categoryCode,
                                        String productCode, String sn) {
        long endTime = DateUtil.getCurrentTime();
        // "1" marks success in the statistics call. The elapsed value is
        // DateUtil.getTimeMinus(endTime, startTime).
        StaticUtils.bindSetStatic(this, mcId, categoryCode, "1",
                String.valueOf(DateUtil.getTimeMinus(endTime, startTime)), "", "");

        long midTime = ApplicationUtils.getInstance().getBindStartTime();
        // Integer division truncates. With startTime 10000, midTime 25500 and endTime 40900,
        // prepareTime is "15" and bindTime is 15400/1000, also "15".
        String prepareTime = String.valueOf((midTime - startTime) / 1000);

        String bindTime = String.valueOf((endTime - midTime) / 1000);
        // Success is reported with result "1" and exit code "0".
        BehaviorReportUtil.devBindReport("1", productCode, "0", "",
                mcId, categoryCode, sn, bindTime,
                prepareTime, null, ApplicationUtils.getInstance().getSetNetwork());
    }

    /**
     * 绑定失败时的埋点与上报
     *
     * @param result
     * @param flag    绑定失败时，硬件绑定传2，软件绑定传1
     * @param message 绑定错误信息
     * @param type    配网失败类型（1、超时-SDK主动返回 2、超时-超过80秒客户端报错 3、SDK返回错误 4、接口返回错误）
     */
    protected void reportBindFailLog(String result, String sn, String flag,
                                     String message, String type, String productCode, String pic) {
        // The message is rewritten by failure type. For type "4" with stored code "1208" and
        // message "x", it becomes "绑定错误-接口返回报错码及其错误描述:1208:x". Types other than 1 to 4 keep the
        // message unchanged.
        String errorCode = ApplicationUtils.getInstance().getBindFailCode();
        if ("2".equals(type)) {
            message = "配网超时-超过80s客户端报错";
        } else if ("1".equals(type)) {
            message = "配网超时-SDK主动返回";
        } else if ("3".equals(type)) {
            message = "配网错误-SDK返回报错内容:" + message;
        } else if ("4".equals(type)) {
            message = "绑定错误-接口返回报错码及其错误描述:" + errorCode + ":" + message;
        }

        long endTime = DateUtil.getCurrentTime();
        // "0" marks failure in the statistics call, and the rewritten message is passed along.
        StaticUtils.bindSetStatic(this, result, sn, "0",
                String.valueOf(DateUtil.getTimeMinus(endTime, startTime)),
                flag, message);
        String prepareTime = null;
        String result0;
        String resultExit = null;
        String bindTime = null;
        // Flag "2" reports both durations and the stored fail code with result "1". Flag "1"
        // reports exit "9999", a preparation time covering startTime to endTime, no bindTime, and
        // result "2". Any other flag leaves all four values null.
        if ("2".equals(flag)) {
            long midTime = ApplicationUtils.getInstance().getBindStartTime();
            prepareTime = String.valueOf((midTime - startTime) / 1000);
            bindTime = String.valueOf((endTime - midTime) / 1000);
            resultExit = ApplicationUtils.getInstance().getBindFailCode();
            result0 = "1";
        } else if ("1".equals(flag)) {
            resultExit = "9999";
            prepareTime = String.valueOf((endTime - startTime) / 1000);
            result0 = "2";
        } else {
            result0 = null;
        }
        BehaviorReportUtil.devBindReport(result0, productCode, resultExit,
                message, result, sn, pic
                , bindTime, prepareTime, null,
                ApplicationUtils.getInstance().getSetNetwork());
    }

    /**
     * 检查网络
     *
     * @return
     */
    public static int getNetWorkState(Context context) {
        // Static, so it works with any Context.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Activity.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as no network.
        NetworkInfo ni = (cm != null) ? cm.getActiveNetworkInfo() : null;
        if (ni != null && ni.isConnected()) {
            // Connected networks of other types fall through to the final -1, which equals
            // NETWORK_NONE.
            if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                return MyBaseActivity.NETWORK_WIFI;
            } else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                return MyBaseActivity.NETWORK_MOBILE;
            }
        } else {
            return MyBaseActivity.NETWORK_NONE;
        }
        return -1;
    }

    /**
     * Default hook for a transition from no network to connected; it only logs. Subclasses
     * override it to refresh.
     */
    public void reConnected(int networkState) {
        LogX.easyE("网络状态", "重连");
    }

    public void noNetwork() {
        // Default hook run on every no-network broadcast; it only logs.
        LogX.easyE("网络状态", "断开");
    }

    /*
     * 注册网络
     */
    private void registerNet() {
        // Listens for the connectivity-change action through mContext, which is this activity.
        mNetChangeReceiver = new NetChangeReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mContext.registerReceiver(mNetChangeReceiver, mFilter);
    }

    /*
     * 解注册网络
     */
    private void unregisterNet() {
        mContext.unregisterReceiver(mNetChangeReceiver);
    }

    /**
     * Starts true, so a broadcast that arrives while already connected does not call reConnected.
     * Only a false-to-true transition does: none, none, wifi calls noNetwork twice and reConnected
     * once.
     */
    boolean hasNet = true;

    /**
     * Inner receiver that turns connectivity broadcasts into calls to the reConnected and
     * noNetwork hooks, keeping hasNet in step.
     */
    public class NetChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int networkState = getNetWorkState(context);
            String action = intent.getAction();
            // The filter admits only this action, so the check is a guard.
            if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                if (NETWORK_NONE != networkState) {
                    if (!hasNet) {
                        hasNet = true;
                        reConnected(networkState);
                    }
                } else {
                    hasNet = false;
                    noNetwork();
                }
            }
        }
    }

    /**
     * 删除设备公共方法
     *
     * @param modelId
     * @param mcId
     */
    public void unBindDevice(final String mcId, final String modelId, final DeleteCallBack callBack) {
        // Each failed precondition shows a 1000 ms tip and returns without calling callBack.
        // Exceptions thrown while building or starting the task are caught, and callBack is not
        // called either.
        try {
            if (ApplicationUtils.getInstance().getUserBean() == null) {
                TipToast.tip( "未登录", 1000);
                return;
            }
            String userId = ApplicationUtils.getInstance().getUserBean().userId;
            if (StringUtil.isBlank(userId)) {
                TipToast.tip( "userId is null", 1000);
                return;
            }
            if (StringUtil.isBlank(mcId)) {
                TipToast.tip( "mcId is null", 1000);
                return;
            }
            if (StringUtil.isBlank(modelId)) {
                TipToast.tip( "modelId is null", 1000);
                return;
            }

            // The request body holds the logged-in user's id, mcId as the device id, and modelId,
            // serialized to JSON by Gson.
            UnbindReqBean unbindReqBean = new UnbindReqBean();
            unbindReqBean.setUserId(ApplicationUtils.getInstance().getUserBean().userId);
            unbindReqBean.setDeviceId(mcId);
            unbindReqBean.setModelId(modelId);

            Gson gson = new Gson();
            String refBody = gson.toJson(unbindReqBean);
            UnbindDeviceTask lampDelete = new UnbindDeviceTask();
            lampDelete.setHeadersTypeAndParamBody(1, refBody);
            lampDelete.setOnResultListener(new SuningNetTask.OnResultListener() {
                @Override
                public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult
                        suningNetResult) {
                    // A null result returns without notifying callBack.
                    if (suningNetResult == null) {
                        return;
                    }
                    if (suningNetResult.isSuccess()) {
                        Map<String, DefaultJSONParser.JSONDataHolder> datas = new HashMap<>();
                        try {
                            // If parsing throws, datas stays the empty map created just above.
                            datas = JsonUtil.buildJSONMap((String) suningNetResult.getData());
                        } catch (JSONException e) {
                        }
                        // A code of "0" means the server removed the binding. Local cleanup
                        // follows, then onSuccess.
                        if (JsonUtil.getJSONValue(datas, "code").equals("0")) {
                            if (mcId != null && mcId.length() > 0) {
                                String userId = "";
                                UserBean userBean = ApplicationUtils.getInstance().getUserBean();
                                if (userBean != null) {
                                    // The statistics user id falls back to custNum when userId is
                                    // empty.
                                    userId = userBean.userId;
                                    if (TextUtils.isEmpty(userId)) {
                                        userId = userBean.custNum;
                                    }
                                }
                                String deviceCategory = "";
                                // The category is read from the local device table and stays empty
                                // when no row exists for mcId.
                                SmartDeviceInfo deviceInfo = DbSingleton.getSingleton()
                                        .getSmartDeviceInfoByDeviceId(mcId);
                                if (deviceInfo != null) {
                                    deviceCategory = deviceInfo.getDeviceCategory();
                                }
                                StaticUtils.unbindSetStatic(mContext, deviceCategory, userId,
                                        mcId);
                                try {
                                    // The user id for the local relation row is read from
                                    // preferences and parsed as a long. When that fails, the
                                    // exception is caught and the row is kept, but onSuccess is
                                    // still called.
                                    DbSingleton.getSingleton()
                                            .deleteAccDevRelationByUserIdAndDeviceId(Long
                                                    .valueOf(ApplicationUtils
                                                            .getInstance().readPreferencesString
                                                            ("usrId", null)), mcId);
                                } catch (Exception e) {
                                }
                            }
                            if (callBack != null) {
                                callBack.onSuccess("删除成功");
                            }
                        } else {
                            // The server's desc is shown when present; otherwise the fixed failure
                            // text is shown.
                            if (callBack != null) {
                                callBack.onFail("删除失败");
                            }
                            if (TextUtils.isEmpty(JsonUtil.getJSONValue(datas, "desc"))) {
                                Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, JsonUtil.getJSONValue(datas, "desc"),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // An unsuccessful network result calls onFail without showing a toast.
                        if (callBack != null) {
                            callBack.onFail("删除失败");
                        }
                    }
                }
            });
            lampDelete.execute();
        } catch (Exception e) {
        }
    }

    /**
     * 操作是否回调
     */
    public interface DeleteCallBack {
        /**
         * Receives the fixed text "删除成功".
         */
        void onSuccess(String message);

        /**
         * Receives the fixed text "删除失败", either for a non-"0" code or for a failed request.
         */
        void onFail(String message);
    }

    public final int NEW_DEVICE_NAME = 999;

    /**
     * 请求修改设备名称
     *
     * @param mcId
     * @param newName
     */
    public void sendModifyDeviceName(final String mcId, final String newName, final ModifyCallBack
            callBack) {
        // Without a connection, shows a toast and returns without calling callBack.
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            Toast.makeText(this, R.string.no_net_conntect_txt, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        ModifyDeviceNameManager modifyDeviceNameManager = new ModifyDeviceNameManager(MyBaseActivity
                .this);
        // The listener is attached before modifyDeviceName starts the request, so the result finds
        // it. callBack is used without a null check and must not be null.
        modifyDeviceNameManager.setmOnListener(new ModifyDeviceNameManager.OnListener() {
            @Override
            public void onResult(boolean status, String result) {
                if (status) {
                    try {
                        // Only code "0" counts as success, and onSuccess receives the requested
                        // newName rather than a value from the response. Parse errors give the
                        // fixed "操作失败" text.
                        ModifyNameRes modifyNameRes = GsonUtils.fromJson(result, ModifyNameRes.class);
                        if (modifyNameRes.getCode().equals("0")) {
                            callBack.onSuccess(newName);
                        } else {
                            callBack.onFail(modifyNameRes.getDesc());
                        }
                    } catch (Exception e) {
                        callBack.onFail("操作失败");
                    }
                } else {
                    callBack.onFail("操作失败");
                }
            }
        });
        modifyDeviceNameManager.modifyDeviceName(mcId, newName);
    }

    /**
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {

    }

    /**
     * 修改设备名称公共方法回调
     */
    public interface ModifyCallBack {
        /**
         * Receives the name that was requested.
         */
        void onSuccess(String newName);

        /**
         * Receives the server's desc, or "操作失败" on request or parse failure.
         */
        void onFail(String message);
    }
}
