package cn.mivaro.health.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivaro.health.running.startrun.customview.SportControlView;
import com.mivaro.player.MediaPlayerController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * A card's command plays its songs through the player service; the floating bar shows the song,
 * pauses and skips; the running screen's music button turns while music plays. A command the voice
 * service has no songs for is told.
 */
public class CardPlaybackTest extends MusicTestBase {

    @Test
    public void cardPlaysItsSongsAndTheBarPausesAndSkips() throws Exception {
        putHomePage();
        putSongs("跑步热歌", 0, "晨跑", "夜跑", "冲刺");
        Activity running = Robolectric.setupActivity(Activity.class);
        running.setContentView(new SportControlView(running));
        View musicButton = running.findViewById(com.mivaro.health.running.R.id.ivb_music);
        MusicActivity music = openMusic();
        RecyclerView page = music.findViewById(R.id.rv_music_page);
        MediaPlayerController player = player();

        page.getChildAt(1).findViewById(R.id.rl_item0).performClick();
        TextView barTitle = music.findViewById(R.id.tv_music_bar_name);
        until(() -> "晨跑".contentEquals(barTitle.getText()));
        assertTrue(player.isPlaying());
        assertEquals(0, player.getBufferPercent());
        float angle = musicButton.getRotation();
        settle();
        assertTrue(musicButton.getRotation() > angle);

        music.findViewById(R.id.ib_music_bar_play_pause).performClick();
        settle();
        assertFalse(player.isPlaying());
        angle = musicButton.getRotation();
        settle();
        assertEquals(angle, musicButton.getRotation(), 0f);

        music.findViewById(R.id.ib_music_bar_next).performClick();
        until(() -> "夜跑".contentEquals(barTitle.getText()));
        assertTrue(player.isPlaying());
        assertEquals(1, player.getBufferPercent());
    }

    @Test
    public void aCardWithoutSongsTellsSoAndPlaysNothing() throws Exception {
        putHomePage();
        MusicActivity music = openMusic();

        ((RecyclerView) music.findViewById(R.id.rv_music_page)).getChildAt(1).findViewById(R.id.rl_item0).performClick();
        String noSongs = music.getString(R.string.music_error_no_data);
        until(() -> noSongs.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(player().getCurrentAudioList());
    }
}
