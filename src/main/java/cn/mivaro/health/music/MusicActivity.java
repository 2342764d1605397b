/*
 * Hosts the music module's screens. It starts and binds the audio player service, holding a
 * MediaPlayerController only while connected, and sends each launch or new intent through
 * handleIntent, which clears the fragment stack and shows the discovery page. The status bar style
 * is switched while a DiscoveryModuleFragment is integrated and switched back when it is
 * segregated. On destroy the service is stopped only if nothing is playing, and then the activity
 * unbinds.
 */
package cn.mivaro.health.music;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import cn.mivaro.health.music.base.FragmentIntegratorActivity;
import cn.mivaro.health.music.discovery.DiscoveryModuleFragment;
import cn.mivaro.health.music.page.MusicPageFragment;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.StatusBarUtils;
import com.mivaro.player.MediaPlayerController;
import com.mivaro.player.service.AudioPlayerService;
import com.mivaro.player.view.FloatingMusicBar;

import java.util.List;

/**
 * 音乐模块入口activity
 */
public class MusicActivity extends FragmentIntegratorActivity {

    private MediaPlayerController player;
    private FloatingMusicBar floatingMusicBar;

    private MusicPageFragment discoveryFragment;

    /**
     * The binder is wrapped into a controller on connect and dropped on disconnect, so player is
     * null until binding completes and must be null-checked before every use.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            player = MediaPlayerController.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            player = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_main);

        StatusBarUtils.setStatusBarStyle(this, true, true);

        floatingMusicBar = (FloatingMusicBar) findViewById(R.id.bar_floating_music);
        setTitleMenuVisible(false);

        // The same intent both starts and binds the service. Because the service is also started,
        // it keeps running after this activity unbinds, which is why onDestroy stops it explicitly
        // when idle.
        Intent launchIntent = new Intent(this, AudioPlayerService.class);
        launchIntent.putExtra("fromInternalBinding", true);
        startService(launchIntent);
        bindService(launchIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The launch intent is handled here, after the window is attached; later intents arrive
        // through onNewIntent instead.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Replacing the stored intent keeps getIntent in step with the latest launch, so any later
        // read of it sees the new action.
        setIntent(intent);

        handleIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // When handleBackPress returns true the press is consumed and the activity stays open.
        if (handleBackPress()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // If isPlaying throws, for example when a remote call fails, the exception is only logged
        // and the service is left running.
        if (player != null) {
            try {
                // 未在播放则停止服务
                if (!player.isPlaying()) {
                    Intent service = new Intent(this, AudioPlayerService.class);
                    stopService(service);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }

        if (player != null) {
            player = null;
        }
    }

    @Override
    protected void onFragmentIntegrated(Fragment fragment) {
        // Pairs with onFragmentSegregated: the first boolean passed to setStatusBarStyle is false
        // while a DiscoveryModuleFragment is shown and goes back to true when it is removed.
        if (fragment instanceof DiscoveryModuleFragment) {
            StatusBarUtils.setStatusBarStyle(this, false, true);
        }
    }

    @Override
    protected void onFragmentSegregated(Fragment fragment) {
        if (fragment instanceof DiscoveryModuleFragment) {
            StatusBarUtils.setStatusBarStyle(this, true, true);
        }
    }

    @Override
    protected List<Releasable> createReleasables() {
        return null;
    }

    private void handleIntent(Intent intent) {
        // Every handled intent starts from an empty fragment stack, so repeated launches do not
        // pile up fragments.
        if (getFragmentStack().size() > 0) {
            segregateAll();
        }

        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            String action = intent.getAction();
            String musicMainPageAction = "com.mivaro.health.action.MUSIC_MAIN_PAGE";

            // The equals check is reached only when the action's hash matches the case constant.
            // Any other non-empty action shows nothing, after all fragments have already been
            // removed.
            switch (action.hashCode()) {
                case 1828647256:
                    if (action.equals(musicMainPageAction)) {
                        showDiscoveryPage(null);
                    }
                    break;
                default:
                    break;
            }
        } else {
            // A null intent, or one with no action, falls back to the discovery page.
            showDiscoveryPage(null);
        }
    }

    public void showDiscoveryPage(View view) {
        // The fragment is kept after it is first created, and later calls switch back to it
        // instead of adding a duplicate.
        if (discoveryFragment == null) {
            discoveryFragment = new MusicPageFragment();
            addFragment(discoveryFragment);
        } else {
            switchFragment(discoveryFragment);
        }
    }
}
