/*
 * Runs a three-second countdown before a run, showing 3, 2 and 1 as images and playing matching
 * asset clips when voice is on. onCreate reads the voice settings and sports parameters, starts
 * SpeakService with an INIT action, then prepares the sounds. The timer starts at once when voice
 * is off, or after the SoundPool reports four load completions. When the timer ends it plays the
 * start clip, opens RunningActivity with the same parameters and closes itself.
 */
package com.mivaro.health.running.startrun.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.running.R;
import com.mivaro.health.running.bean.SportsParamBean;
import com.mivaro.health.running.startrun.service.SpeakService;

import java.io.IOException;
import java.util.List;

public class CountDownActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "CountDownActivity";

    private ImageView countImage;

    private boolean voiceSwitch;
    private int voiceType;
    private SharedPreferences voiceSettings;

    private SportsParamBean sportsParams;

    private SoundPool soundPool;
    /**
     * Counts load-complete callbacks. It changes only inside a block synchronized on the activity,
     * and reaching 4 starts the timer.
     */
    private int loadedSoundCount;
    /**
     * Sample ids use the same indexes as the file arrays: 0 is the start clip and 1 to 3 are the
     * numbers, so showCount(3) plays soundIds[3].
     */
    private int[] soundIds = new int[4];

    private String[] femaleSoundFiles = new String[]{"start-female.mp3", "1-female.mp3", "2-female.mp3", "3-female.mp3"};
    private String[] maleSoundFiles = new String[]{"start-male.mp3", "1-male.mp3", "2-male.mp3", "3-male.mp3"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_count_down);
        initViews();
        loadVoiceSettings();
        Intent intent = new Intent(this, SpeakService.class);
        intent.setAction("startrun.service.action.INIT");
        startService(intent);
        initSounds();
    }

    @Override
    protected List<Releasable> createReleasables() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void initViews() {
        countImage = findViewById(R.id.iv_num);
        countImage.setOnClickListener(this);
    }

    private void loadVoiceSettings() {
        voiceSettings = getSharedPreferences("sportsVoiceSetting", Context.MODE_PRIVATE);
        voiceSwitch = voiceSettings.getBoolean("voiceSwitch", true);
        // voiceType 1 selects the male clips and any other value the female ones; with nothing
        // saved, the defaults give voice on with male clips.
        voiceType = voiceSettings.getInt("voiceType", 1);
        sportsParams = getIntent().getParcelableExtra("sports_params");
    }

    private void initSounds() {
        // With voice off no SoundPool is built, so the timer has to be started here or the
        // countdown would never begin.
        if (!voiceSwitch) {
            countDownTimer.start();
            return;
        }

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build();
        soundPool = new SoundPool.Builder()
                .setMaxStreams(10)
                .setAudioAttributes(audioAttributes).build();

        // The listener is set before the loads below, so their completions reach it.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                Log.d(TAG, "onLoadComplete: sampleId: " + sampleId);
                synchronized (CountDownActivity.this) {
                    // Completions are counted whatever their status; only the fourth one starts
                    // the timer.
                    loadedSoundCount++;
                    // start counting once all four sounds are loaded
                    if (loadedSoundCount == 4) {
                        countDownTimer.start();
                    }
                }
            }
        });

        // Loads clips 3, 2, 1 and then 0. An IOException is logged and stops the loop, so the
        // remaining indexes keep the value 0.
        for (int i = 3; i >= 0; i--) {
            try {
                AssetFileDescriptor afd;
                if (voiceType == 1) {
                    afd = getAssets().openFd(maleSoundFiles[i]);
                } else {
                    afd = getAssets().openFd(femaleSoundFiles[i]);
                }
                // The sample id returned by load is what play needs later; the descriptor is
                // closed right after it is handed to load.
                soundIds[i] = soundPool.load(afd, 1);
                afd.close();
                Log.d(TAG, "mSoundPool.load" + soundIds[i]);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "mSoundPool.load error", e);
                break;
            }
        }
    }

    public int playSound(int sound) {
        // Returns -1 without touching soundPool when voice is off, since soundPool is null then.
        // Otherwise returns play's stream id, at full left and right volume, priority 1, no loop
        // and normal rate.
        if (!voiceSwitch) {
            return -1;
        }

        return soundPool.play(sound, 1, 1, 1, 0, 1);
    }

    public void showCount(int count) {
        // Each of 3, 2 and 1 plays its clip and swaps the background image; any other value, such
        // as a 0 from a later tick, changes nothing.
        switch (count) {
            case 3:
                playSound(soundIds[3]);
                countImage.setBackgroundResource(R.drawable.icon_running_count_3);
                break;
            case 2:
                playSound(soundIds[2]);
                countImage.setBackgroundResource(R.drawable.icon_running_count_2);
                break;
            case 1:
                playSound(soundIds[1]);
                countImage.setBackgroundResource(R.drawable.icon_running_count_1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Left empty so the back key cannot interrupt the countdown.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending onFinish from launching RunningActivity after this activity
        // is gone. soundPool is null-checked because it is built only when voice is on.
        countDownTimer.cancel();
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    /**
     * Created while the instance is constructed, so it already exists when onCreate starts it.
     * With 3500 ms and a 1000 ms interval, the first tick comes right at start and the next ones
     * about a second apart, showing 3, 2 and 1 as count decreases; onFinish fires about 3.5 s
     * after start.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(3500, 1000) {
        int count = 3;

        public void onTick(long millisUntilFinished) {
            Log.d(TAG, "onTick: " + millisUntilFinished);
            showCount(count);
            count--;
        }

        public void onFinish() {
            playSound(soundIds[0]);
            Intent intent = new Intent(CountDownActivity.this, RunningActivity.class);
            intent.putExtra("sports_params", sportsParams);
            startActivity(intent);
            finish();
        }
    };
}
