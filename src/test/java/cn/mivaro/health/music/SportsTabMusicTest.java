package cn.mivaro.health.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.mivaro.health.commonlib.base.CommonAlertDialog;
import com.mivaro.health.ui.MainActivity;
import com.mivaro.health.ui.MainSupport;
import com.mivaro.player.MediaPlayerController;
import com.mivaro.player.service.AudioPlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.Json;

/** From the main screen: the Sports tab's music button opens the music page, whose card plays its songs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSpeedMediaPlayer.class)
public class SportsTabMusicTest extends MainSupport {

    @Test
    public void sportsTabMusicButtonOpensThePageAndACardPlays() throws Exception {
        server.getStore().put("musicPages", Json.obj("name", "home", "updateTime", 7, "content", new JsonParser().parse(
                "[{moduleId:2,moduleStyleId:5,title:'运动歌单',res:[{actId:0,actCmd:'跑步热歌',resTitle:'热歌'}]}]")), "name");
        server.getStore().put("voiceAudios", Json.obj("text", "跑步热歌", "type", "music", "batch", 0, "audios",
                new JsonParser().parse("[{id:'s0',title:'晨跑',artist:'歌手',album:'专辑',playUrl:'http://127.0.0.1/song/s0.mp3'}]")),
                "text");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(MusicTestBase.TRACK_MS, 0));
        MainActivity main = openMain("runner_mu1", 1);
        showing(CommonAlertDialog.class).findViewById(com.mivaro.health.R.id.button2).performClick();
        main.findViewById(com.mivaro.health.R.id.iv_sports_music).performClick();
        MusicActivity music = open(awaitStarted(main));
        RecyclerView page = music.findViewById(R.id.rv_music_page);
        MusicTestBase.until(() -> page.getAdapter().getItemCount() > 0);
        MusicTestBase.layOut(page);
        assertEquals("运动歌单", ((TextView) page.getChildAt(0).findViewById(R.id.tv_title)).getText());

        page.getChildAt(0).findViewById(R.id.rl_item0).performClick();
        TextView barTitle = music.findViewById(R.id.tv_music_bar_name);
        MusicTestBase.until(() -> "晨跑".contentEquals(barTitle.getText()));
        assertTrue(MediaPlayerController.Stub.asInterface(host.get(AudioPlayerService.class).onBind(
                new Intent(music, AudioPlayerService.class).putExtra("fromInternalBinding", true))).isPlaying());
    }
}
