package cn.mivaro.health.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mivaro.player.MediaPlayerController;

import org.junit.Test;

import server.Await;

/**
 * A card's command plays its songs through the player service; the floating bar shows the song,
 * pauses and skips.
 */
public class CardPlaybackTest extends MusicTestBase {

    @Test
    public void cardPlaysItsSongsAndTheBarPausesAndSkips() throws Exception {
        putHomePage();
        putSongs("跑步热歌", 0, "晨跑", "夜跑", "冲刺");
        MusicActivity music = openMusic();
        RecyclerView page = music.findViewById(R.id.rv_music_page);
        MediaPlayerController player = player();

        page.getChildAt(1).findViewById(R.id.rl_item0).performClick();
        TextView barTitle = music.findViewById(R.id.tv_music_bar_name);
        Await.until(() -> "晨跑".contentEquals(barTitle.getText()));
        settle();
        assertTrue(player.isPlaying());
        assertEquals(0, player.getBufferPercent());

        music.findViewById(R.id.ib_music_bar_play_pause).performClick();
        settle();
        assertFalse(player.isPlaying());

        music.findViewById(R.id.ib_music_bar_next).performClick();
        settle();
        assertTrue(player.isPlaying());
        assertEquals(1, player.getBufferPercent());
        Await.until(() -> "夜跑".contentEquals(barTitle.getText()));
    }
}
