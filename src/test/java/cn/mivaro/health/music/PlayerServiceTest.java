package cn.mivaro.health.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import com.mivaro.player.MediaPlayerController;
import com.mivaro.player.MediaPlayerStatusListener;
import com.mivaro.player.bean.AudioItem;
import com.mivaro.player.bean.AudioList;
import com.mivaro.player.bean.AudioType;
import com.mivaro.player.constant.LoopMode;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The player service as its screens drive it: interruptions (audio focus, unplugging, sign-out),
 * what follows a finished song in each loop mode, the speed, and songs that do not play.
 */
public class PlayerServiceTest extends MusicTestBase {

    @Test
    public void interruptionsPauseAndOnlyAFocusPauseResumes() throws Exception {
        MediaPlayerController player = player();
        player.openList(songs("晨跑", "夜跑"), 0);
        settle();
        assertTrue(player.isPlaying());

        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE))
                .getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        settle();
        assertFalse(player.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        settle();
        assertTrue(player.isPlaying());

        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        settle();
        assertFalse(player.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        settle();
        assertFalse(player.isPlaying());

        player.start();
        settle();
        app.sendBroadcast(new Intent("com.mivaro.health.Logout"));
        settle();
        assertFalse(player.isPlaying());
    }

    @Test
    public void loopModeDecidesWhatFollowsAFinishedSong() throws Exception {
        MediaPlayerController player = player();
        player.openList(songs("晨跑", "夜跑"), 1);
        settle();
        finishSong();
        assertEquals(0, player.getBufferPercent());
        assertTrue(player.isPlaying());

        player.setPlayMode(LoopMode.SINGLE.ordinal());
        finishSong();
        assertEquals(0, player.getBufferPercent());
        assertTrue(player.isPlaying());

        player.setPlayMode(LoopMode.SEQUENTIAL.ordinal());
        finishSong();
        assertEquals(1, player.getBufferPercent());
        finishSong();
        assertEquals(1, player.getBufferPercent());
        assertFalse(player.isPlaying());
    }

    @Test
    public void speedIsSetOnThePlayerAndReported() throws Exception {
        MediaPlayerController player = player();
        Listener listener = new Listener();
        player.addCallback(listener);
        player.openList(songs("晨跑"), 0);
        settle();

        player.setDataSource("X 1.5");
        settle();
        assertEquals(1.5f, ShadowSpeedMediaPlayer.lastSpeed, 0f);
        assertEquals("X 1.5", player.getDataSource());
        assertTrue(listener.events.contains("speed X 1.5"));
        assertTrue(player.isPlaying());
    }

    @Test
    public void aSpeedChosenAfterTheSongsFailedIsKept() throws Exception {
        MediaPlayerController player = player();
        Listener listener = new Listener();
        player.addCallback(listener);
        AudioList list = songs("坏歌");
        ShadowMediaPlayer.addException(DataSource.toDataSource(list.get(0).getPlayUrl()), new IOException("gone"));
        player.openList(list, 0);
        settle();

        player.setDataSource("X 1.5");
        settle();
        assertEquals("X 1.5", player.getDataSource());
        assertTrue(listener.events.contains("speed X 1.5"));
        assertFalse(player.isPlaying());
    }

    @Test
    public void aSongThatFailsIsSkippedAndAListOfFailuresIsDropped() throws Exception {
        MediaPlayerController player = player();
        Listener listener = new Listener();
        player.addCallback(listener);
        AudioList list = songs("晨跑", "夜跑", "冲刺");
        ShadowMediaPlayer.addException(DataSource.toDataSource(list.get(1).getPlayUrl()), new IOException("gone"));
        player.openList(list, 0);
        settle();

        player.reset();
        settle();
        assertEquals(2, player.getBufferPercent());
        assertTrue(player.isPlaying());

        AudioList broken = songs("坏一", "坏二");
        for (AudioItem item : broken.getList()) {
            ShadowMediaPlayer.addException(DataSource.toDataSource(item.getPlayUrl()), new IOException("gone"));
        }
        player.openList(broken, 0);
        settle();
        assertEquals(0, player.getCurrentAudioList().size());
        assertTrue(listener.events.contains("error 2306"));

        // The next list counts its failures afresh: its dead first song is skipped.
        AudioList next = songs("坏三", "好歌");
        ShadowMediaPlayer.addException(DataSource.toDataSource(next.get(0).getPlayUrl()), new IOException("gone"));
        player.openList(next, 0);
        settle();
        assertEquals(1, player.getBufferPercent());
        assertTrue(player.isPlaying());
    }

    private static AudioList songs(String... titles) {
        AudioList list = new AudioList();
        list.setId(titles[0]);
        for (String title : titles) {
            AudioItem item = new AudioItem();
            item.setTitle(title);
            item.setPlayUrl("http://127.0.0.1/song/" + title + ".mp3");
            item.setType(AudioType.TYPE_MUSIC);
            list.add(item);
        }
        return list;
    }

    private static void finishSong() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TRACK_MS));
        settle();
    }

    /** A screen's listener: keeps the speed and error reports (under the callbacks' names). */
    private static class Listener extends MediaPlayerStatusListener.Stub {
        final List<String> events = new ArrayList<>();

        @Override
        public void onError(String speed) {
            events.add("speed " + speed);
        }

        @Override
        public void onModeChanged(int errorCode) {
            events.add("error " + errorCode);
        }

        @Override
        public void onPrepared() {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onCompletion() {
        }

        @Override
        public void onBufferingUpdate(int index) {
        }

        @Override
        public void onPositionChanged(int position) {
        }

        @Override
        public void onVolumeChanged(int loopMode) {
        }

        @Override
        public void onItemChanged(AudioItem item) {
        }

        @Override
        public void onListChanged(AudioList list) {
        }

        @Override
        public void onRelease() {
        }
    }
}
