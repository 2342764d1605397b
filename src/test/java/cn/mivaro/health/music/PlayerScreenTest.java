package cn.mivaro.health.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.player.MediaPlayerController;
import com.mivaro.player.R;
import com.mivaro.player.activity.MediaPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The player screen, opened from the floating bar: it shows the song, skips, pauses, changes the
 * loop mode and deletes a song from its list.
 */
public class PlayerScreenTest extends MusicTestBase {

    @Test
    public void playerScreenShowsSkipsPausesLoopsAndDeletes() throws Exception {
        putHomePage();
        putSongs("跑步热歌", 0, "晨跑", "夜跑", "冲刺");
        MusicActivity music = openMusic();
        ((RecyclerView) music.findViewById(R.id.rv_music_page)).getChildAt(1).findViewById(R.id.rl_item0).performClick();
        until(() -> "晨跑".contentEquals(((TextView) music.findViewById(R.id.tv_music_bar_name)).getText()));
        settle();

        music.findViewById(R.id.ib_music_bar_list).performClick();
        Intent opened = shadowOf(music).getNextStartedActivity();
        MediaPlayerActivity screen = Robolectric.buildActivity(MediaPlayerActivity.class, opened).setup().get();
        settle();
        TextView title = screen.findViewById(R.id.music_title);
        assertEquals("晨跑", title.getText());
        assertEquals("歌手0", ((TextView) screen.findViewById(R.id.music_author)).getText());

        screen.findViewById(R.id.music_next).performClick();
        settle();
        assertEquals("夜跑", title.getText());

        screen.findViewById(R.id.music_loop_mode).performClick();
        settle();
        assertEquals("随机播放", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ImageView) screen.findViewById(R.id.music_loop_mode)).getDrawable().getLevel());

        MediaPlayerController player = player();
        screen.findViewById(R.id.music_play).performClick();
        settle();
        assertFalse(player.isPlaying());
        assertEquals(0, ((ImageView) screen.findViewById(R.id.music_play)).getDrawable().getLevel());

        screen.findViewById(R.id.music_list).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        RecyclerView rows = popup.getContentView().findViewById(R.id.music_list_rv);
        layOut(rows);
        rows.getChildAt(2).findViewById(R.id.music_list_item_delete).performClick();
        settle();
        assertEquals(2, player.getCurrentAudioList().size());
        assertEquals("播放列表(2)", ((TextView) popup.getContentView().findViewById(R.id.music_list_title)).getText());
    }
}
