package cn.mivaro.health.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivaro.player.MediaPlayerController;
import com.mivaro.player.activity.MediaPlayerActivity;

import org.junit.Test;

import server.Json;

/**
 * The pages a card opens: a module's song list (play a row, play all, another batch, the playing
 * row opens the player) and a card's "more" grid.
 */
public class ModulePagesTest extends MusicTestBase {

    @Test
    public void moduleListPlaysARowAndThePlayingRowOpensThePlayer() throws Exception {
        putHomePage();
        putSongs("慢跑节奏", 3, "清晨", "河边", "公园", "湖畔");
        MusicActivity music = openMusic();
        RecyclerView page = music.findViewById(R.id.rv_music_page);

        page.getChildAt(1).findViewById(R.id.rl_item1).performClick();
        settle();
        RecyclerView songs = music.findViewById(R.id.album_detail_rv);
        until(() -> songs.getAdapter().getItemCount() > 0);
        assertEquals("慢跑", ((TextView) music.findViewById(R.id.album_name)).getText());
        assertEquals("共3首", ((TextView) music.findViewById(R.id.tv_number_songs)).getText());
        layOut(songs);
        assertEquals("河边", ((TextView) songs.getChildAt(1).findViewById(R.id.album_item_title)).getText());

        MediaPlayerController player = player();
        songs.getChildAt(2).performClick();
        settle();
        assertEquals("公园", player.getCurrentAudioList().get(player.getBufferPercent()).getTitle());
        String playingId = player.getCurrentAudioList().getId();

        layOut(songs);
        songs.getChildAt(2).performClick();
        Intent opened = shadowOf(music).getNextStartedActivity();
        assertEquals(MediaPlayerActivity.class.getName(), opened.getComponent().getClassName());

        // another batch: playing all of it opens the new list from its first song
        music.findViewById(R.id.tv_change).performClick();
        until(() -> {
            layOut(songs);
            return "湖畔".contentEquals(((TextView) songs.getChildAt(0).findViewById(R.id.album_item_title)).getText());
        });
        music.findViewById(R.id.icon_play_all).performClick();
        settle();
        assertNotEquals(playingId, player.getCurrentAudioList().getId());
        assertEquals("湖畔", player.getCurrentAudioList().get(player.getBufferPercent()).getTitle());
    }

    @Test
    public void moreLinkShowsTheServersGridAndItsItemOpensTheModule() {
        putHomePage();
        server.getStore().put("musicMore", Json.obj("name", "30", "content", Json.obj("moduleId", 30,
                "res", Json.array(java.util.Arrays.asList(Json.obj("actId", 1, "actCmd", "新歌榜", "resTitle", "新歌榜"),
                        Json.obj("actId", 1, "actCmd", "老歌榜", "resTitle", "老歌榜"))))), "name");
        putSongs("老歌榜", 0, "老歌");
        MusicActivity music = openMusic();
        RecyclerView page = music.findViewById(R.id.rv_music_page);

        page.getChildAt(2).findViewById(R.id.tv_more).performClick();
        settle();
        RecyclerView grid = music.findViewById(R.id.rv_more_page);
        until(() -> grid.getAdapter().getItemCount() > 0);
        layOut(grid);
        // two items and the footer
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("老歌榜", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_title)).getText());

        grid.getChildAt(1).performClick();
        settle();
        RecyclerView songs = music.findViewById(R.id.album_detail_rv);
        until(() -> songs.getAdapter().getItemCount() > 0);
        assertEquals("老歌榜", ((TextView) music.findViewById(R.id.album_name)).getText());
        assertEquals(View.VISIBLE, songs.getVisibility());
    }
}
