package cn.mivaro.health.music;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mivaro.health.running.startrun.customview.SportControlView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The music home: the running screen's music button opens it, and it shows the page the server
 * holds.
 */
public class MusicPageTest extends MusicTestBase {

    @Test
    public void runningScreenMusicButtonOpensThePageTheServerHolds() {
        putHomePage();
        Activity running = Robolectric.setupActivity(Activity.class);
        SportControlView controls = new SportControlView(running);
        running.setContentView(controls);

        controls.findViewById(com.mivaro.health.running.R.id.ivb_music).performClick();
        Intent opened = shadowOf(running).getNextStartedActivity();
        assertEquals(MusicActivity.class.getName(), opened.getComponent().getClassName());

        RecyclerView page = openMusic().findViewById(R.id.rv_music_page);
        // three modules and the footer
        assertEquals(4, page.getAdapter().getItemCount());
        assertEquals("运动歌单", ((TextView) page.getChildAt(1).findViewById(R.id.tv_title)).getText());
        assertEquals("慢跑", ((TextView) page.getChildAt(1).findViewById(R.id.tv_item1)).getText());
        assertEquals("更多", ((TextView) page.getChildAt(2).findViewById(R.id.tv_more)).getText());
    }
}
