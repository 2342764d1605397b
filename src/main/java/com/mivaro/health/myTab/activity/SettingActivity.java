/*
 * Runs the settings screen: cache clearing, update checking, the amap consent switch, logout, and
 * links to other screens. Clearing the cache asks for confirmation in a dialog, then walks the
 * health directory on an AsyncTask. The task posts message 102 to a main-thread Handler, which
 * records the outcome in cacheClearState and ends loading; onResult turns that state into a toast.
 * Update checks go through UpdatePresenter, whose callbacks store the bean and end loading under
 * their own key before onResult shows the update dialog or a latest-version toast. The switch
 * state persists in ConfigPrefs under agree_use_amap.
 */
package com.mivaro.health.myTab.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.mivaro.health.HealthApplication;
import com.mivaro.health.R;
import com.mivaro.health.commonlib.AppStoragePaths;
import com.mivaro.health.commonlib.EnvConfig;
import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.ConfigPrefs;
import com.mivaro.health.devicemanager.vtble.BodyFatScaleDevice;
import com.mivaro.health.devicemanager.manager.DeviceManager;
import com.mivaro.health.download.ApkUpdateDialog;
import com.mivaro.health.view.dialog.MessageDialog;
import com.mivaro.health.myTab.mvp.presenter.UpdatePresenter;
import com.mivaro.health.myTab.mvp.callbacks.UpdateInfoCallback;
import com.mivaro.health.myTab.mvp.model.bean.UpdateInfoBean;
import com.mivaro.health.utils.FileUtils;
import com.mivaro.mobile.login.common.ui.LoginActivity;
import com.mivaro.service.ebuy.service.user.UserService;

import java.io.File;
import java.util.List;

public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
UpdateInfoCallback
{
    private static final String TAG = "SettingActivity";
    
    private RelativeLayout cacheClearLayout;
    private RelativeLayout faqLayout;
    private RelativeLayout aboutUsLayout;
    private RelativeLayout versionLayout;
    private TextView logoutText;
    private View privacySettingsItem;
    private View relevantPolicyItem;
    private View useAmapLayout;
    private ToggleButton amapSwitch;
    
    /**
     * Set only by a tap on the amap row, just before that tap flips the switch. This lets
     * onCheckedChanged tell that toggle apart from restoreAmapSwitch or a direct tap on the switch
     * itself.
     */
    private boolean amapToggled;
    
    /**
     * Held so onDestroy can cancel the walk. The task sets it back to null from the worker thread
     * when it finishes.
     */
    private AsyncTask<?, ?, ?> cacheClearTask;
    
    private UserService2 userService;
    
    /**
     * Written by the handler from message arg1: 1 after a finished pass, 0 after a cancel or a
     * null entry.
     */
    private int cacheClearState = 0;

    /**
     * Filled by onUpdateInfoLoaded before loading ends, and read by onResult to build the update
     * dialog.
     */
    private UpdateInfoBean updateInfo = null;
    
    private UpdatePresenter presenter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Looked up by the string key user and cast. It is used only for logout.
        userService = (UserService2)ServiceLocator.getService("user");
        presenter = new UpdatePresenter(this);
        HealthConfig.Env env = EnvConfig.getEnv();
        if (env == HealthConfig.Env.PRD)
        {
            setTitleText("设置");
        }
        else
        {
            setTitleText("设置_" + EnvConfig.getEnv().toString());
        }
        initViews();
        // Must follow initViews, because the listener is already attached. Restoring a stored true
        // fires onCheckedChanged, which saves the same value again; since amapToggled is false, no
        // toast is shown.
        restoreAmapSwitch();
    }
    
    
    @Override
    protected List<Releasable> createReleasables()
    {
        return null;
    }


    public void initViews()
    {
        cacheClearLayout = (RelativeLayout)findViewById(R.id.rela_cache_clear);
        faqLayout = (RelativeLayout)findViewById(R.id.rela_faq);
        aboutUsLayout = (RelativeLayout)findViewById(R.id.rela_about_us);
        versionLayout = (RelativeLayout)findViewById(R.id.rela_version);
        privacySettingsItem = findViewById(R.id.rela_privacy_settings);
        relevantPolicyItem = findViewById(R.id.rela_relevant_policy);
        logoutText = (TextView)findViewById(R.id.tv_logout);
        useAmapLayout = findViewById(R.id.rela_use_amap);
        amapSwitch = (ToggleButton)findViewById(R.id.tg_setting_amap_switch);
        
        cacheClearLayout.setOnClickListener(this);
        faqLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        privacySettingsItem.setOnClickListener(this);
        relevantPolicyItem.setOnClickListener(this);
        logoutText.setOnClickListener(this);
        useAmapLayout.setOnClickListener(this);
        
        amapSwitch.setOnCheckedChangeListener(this);
    }
    
    private void restoreAmapSwitch()
    {
        // Defaults to false when the key has never been written.
        boolean on = ConfigPrefs.getBoolean(this, "agree_use_amap", false);
        amapSwitch.setChecked(on);
    }
    
    private void clearCache(String path)
    {
        // Runs the walk off the main thread with the path as its only parameter, which
        // doInBackground reads back as params[0].
        cacheClearTask = new AsyncTask<Object, Object, Object>()
        {
            @Override
            protected Object doInBackground(Object... params)
            {
                String path = (String)params[0];
                clearFiles(new File(path));
                // Cleared before the result is sent, so an onDestroy after this point finds no
                // task to cancel.
                cacheClearTask = null;
                // clearFiles sets aborted on cancellation or a null entry. In that case the
                // follow-up FileUtils cleanup is skipped.
                if (!aborted)
                {
                    hideTip();
                }
                // Runs on the worker thread, and only the handler carries the result to the main
                // thread. arg1 1 marks a finished pass and 0 a cancelled or null entry; the
                // handler ends loading on any 102.
                sendHandlerMessage(102, aborted ? 0 : 1, -1, null);
                return null;
            }
            
            // Shared between the recursion and doInBackground. Once set, it stays true for the
            // rest of the pass.
            private boolean aborted;
            
            // Recursively deletes the files below the given path
            protected void clearFiles(File dir)
            {
                // Checked at every entry. cancel(false) from onDestroy does not interrupt the
                // thread, but the walk still stops at the next file or directory.
                if (isCancelled())
                {
                    aborted = true;
                    // This early 102 reaches the handler only if it is dispatched before
                    // doInBackground's final 102, because sendHandlerMessage drops a still-queued
                    // message of the same type.
                    sendHandlerMessage(102, 0, -1, null);
                    return;
                }
                
                if (dir == null)
                {
                    aborted = true;
                    sendHandlerMessage(102, 0, -1, null);
                    return;
                }
                
                if (dir.isDirectory())
                {
                    File[] files = dir.listFiles();
                    // listFiles returns null when the directory cannot be listed. That directory
                    // is then skipped without marking the pass aborted.
                    if (files == null)
                    {
                        return;
                    }
                    for (File f : files)
                    {
                        clearFiles(f);
                    }
                }
                else
                {
                    // Only non-directory entries are deleted. Directories are walked but left in
                    // place, and the result of delete is not checked.
                    dir.delete();
                }
            }
        }.execute(path);
    }
    
    private void hideTip()
    {
        // Called from doInBackground, so both FileUtils calls run on the worker thread after the
        // walk, and only when the walk was not aborted.
        FileUtils.clearCache(this);
        FileUtils.deleteOlderFiles(getCacheDir(), System.currentTimeMillis());
    }
    
    /**
     * Created while the activity is constructed on the main thread, so the no-argument Handler
     * binds to the main looper and dispatchMessage runs where UI calls are allowed.
     */
    private Handler handler = new Handler()
    {
        public void dispatchMessage(Message msg)
        {
            switch (msg.what)
            {
                case 102:
                {
                    // arg1 1 marks a finished pass; onResult shows the success toast for it.
                    cacheClearState = msg.arg1;
                    finishLoading(true, "setting_clear_cache_key");
                    break;
                }
                default:
                {
                    break;
                }
            }
            super.dispatchMessage(msg);
        }
    };
    
    protected void sendHandlerMessage(int msgType, int arg1, int arg2, Object obj)
    {
        if (handler == null)
        {
            return;
        }
        // Keeps at most one pending message per type. For example, a cancelled walk sends 102 with
        // arg1 0 from clearFiles and again from doInBackground; if the first is still queued it is
        // removed, so the handler sees a single 102.
        if (handler.hasMessages(msgType))
        {
            handler.removeMessages(msgType);
        }
        Message message = Message.obtain();
        message.what = msgType;
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.obj = obj;
        handler.sendMessage(message);
    }
    
    @Override
    public void onUpdateInfoLoaded(UpdateInfoBean bean)
    {
        // Stored before loading is finished, so the bean is in place when onResult builds the
        // update dialog.
        this.updateInfo = bean;
        finishLoading(true, "setting_check_update_key");
    }
    
    @Override
    public void onNoUpdate()
    {
        // Ends the same loading key with false, which onResult answers with the latest-version
        // toast.
        finishLoading(false, "setting_check_update_key");
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rela_use_amap:
            {
                // Marks this flip as coming from the row so onCheckedChanged shows a toast. The
                // listener fires synchronously inside setChecked, while the flag is still set.
                amapToggled = true;
                amapSwitch.setChecked(!amapSwitch.isChecked());
                break;
            }
            case R.id.rela_about_us:
            {
                startActivity(new Intent(this, AboutActivity.class));
                break;
            }
            case R.id.rela_cache_clear:
            {
                MessageDialog dialog = new MessageDialog(this);
                dialog.setMessageRes(R.string.str_confirm_clear_local_cache);
                dialog.setNegativeButtonRes(R.string.cancel, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                    }
                });
                dialog.setPositiveButtonRes(R.string.complete, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Loading opens under setting_clear_cache_key before the task starts. The
                        // handler's 102 closes it under the same key whether the pass finished or
                        // stopped early.
                        showLoadingDialog(2, "", "setting_clear_cache_key");
                        clearCache(AppStoragePaths.healthDir);
                    }
                });
                dialog.show();
                break;
            }
            case R.id.rela_faq:
            {
                Intent in = new Intent(SettingActivity.this, FaqWebActivity.class);
                startActivity(in);
                break;
            }
            case R.id.rela_relevant_policy:
            {
                Intent in = new Intent(SettingActivity.this, RelevantPrivacyActivity.class);
                startActivity(in);
                break;
            }
            case R.id.rela_privacy_settings:
            {
                Intent in = new Intent(SettingActivity.this, PrivacySettingsActivity.class);
                startActivity(in);
                break;
            }
            case R.id.rela_version:
            {
                // Without a network, the check is not started and no loading dialog opens.
                if (!HealthApplication.getInstance().isNetworkAvailable())
                {
                    showShortToast("网络异常，请稍后重试");
                    return;
                }
                showLoadingDialog(1, "", "setting_check_update_key");
                // The presenter answers through onUpdateInfoLoaded or onNoUpdate, and each of
                // these ends the loading opened just above.
                presenter.checkUpdate(this);
                break;
            }
            case R.id.tv_logout:
            {
                showLoadingDialogRes(2);
                // The callback does not read isSuccess. It unbinds and clears the body fat scale
                // device, hides loading, and opens LoginActivity whatever the logout result.
                userService.logout(new com.mivaro.service.ebuy.service.user.UserService.LogoutCallback()
                {
                    @Override
                    public void onLogoutResult(boolean isSuccess)
                    {
                        BodyFatScaleDevice device = (BodyFatScaleDevice)DeviceManager.getInstance().getDeviceByType(
                            "Body_fat_scale");
                        device.unbindDevice();
                        device.clearData();
                        hideLoading2();
                        Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                });
                break;
            }
        }
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // cancel(false) only sets the cancelled flag, which clearFiles polls. A running walk ends
        // at its next entry and still posts its 102.
        if (cacheClearTask != null)
        {
            if (!cacheClearTask.isCancelled())
            {
                cacheClearTask.cancel(false);
            }
        }
    }
    
    @Override
    public void onResult(boolean isSuccess, String key)
    {
        // Base handling runs first. This override then branches on the key that was given to
        // showLoadingDialog.
        super.onResult(isSuccess, key);
        if ("setting_check_update_key".equals(key))
        {
            if (isSuccess)
            {
                ApkUpdateDialog dialog = new ApkUpdateDialog(this, updateInfo);
                dialog.startUpdate();
            }
            else
            {
                showShortToastRes(R.string.app_tip_latest_version);
            }
        }
        else
        if ("setting_clear_cache_key".equals(key))
        {
            // Only arg1 1 from a finished pass gives the success toast. A cancelled or aborted
            // pass ends loading silently.
            if (cacheClearState == 1)
            {
                Toast.makeText(this, R.string.str_cache_clear_success, Toast.LENGTH_LONG).show();
            }
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        int id = buttonView.getId();
        if (id == R.id.tg_setting_amap_switch)
        {
            // Both branches save the new state at once. The toast wording, agree or disagree,
            // follows the new state.
            if (isChecked)
            {
                ConfigPrefs.saveBoolean(this, "agree_use_amap", true);
                if (amapToggled)
                {
                    showShortToastRes(R.string.tips_agree_use_amap_toast);
                }
            }
            else
            {
                ConfigPrefs.saveBoolean(this, "agree_use_amap", false);
                if (amapToggled)
                {
                    showShortToastRes(R.string.tips_disagree_use_amap_toast);
                }
            }
            // Reset after every change, so a later restore or a direct tap on the switch shows no
            // toast.
            amapToggled = false;
        }
    }
    
}
