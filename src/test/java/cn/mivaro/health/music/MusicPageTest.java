package cn.mivaro.health.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.mivaro.health.running.startrun.customview.SportControlView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.HashSet;

import server.Json;

/**
 * The music home: the running screen's music button opens it, and it shows the page the server
 * holds; its banner opens web pages; offline it offers a retry.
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

    @Test
    public void bannerOpensItsWebPages() {
        putHomePage();
        MusicActivity music = openMusic();
        ViewPager banner = music.findViewById(R.id.vp_auto_cycle);
        layOut(banner);

        HashSet<String> opened = new HashSet<>();
        for (int page = 0; page < 2; page++) {
            banner.getChildAt(page).performClick();
            Intent intent = shadowOf(music).getNextStartedActivity();
            assertEquals("com.mivaro.health.ui.webview.WebViewCommonActivity", intent.getComponent().getClassName());
            opened.add(intent.getStringExtra("url"));
        }
        assertEquals(new HashSet<>(Arrays.asList(server.getRoot() + "baike", server.getRoot() + "tips")), opened);
    }

    @Test
    public void offlineShowsARetryThatLoadsThePage() {
        putHomePage();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class,
                new Intent("com.mivaro.health.action.MUSIC_MAIN_PAGE").setPackage(app.getPackageName())).setup().get();
        settle();
        View retry = music.findViewById(R.id.tv_network_try);
        assertTrue(retry.isShown());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        retry.performClick();
        RecyclerView page = music.findViewById(R.id.rv_music_page);
        until(() -> page.getAdapter().getItemCount() == 4);
        assertEquals(View.GONE, music.findViewById(R.id.rl_music_page_error_layout).getVisibility());
    }

    @Test
    public void aGroupTitleScrolledInAfterTheHighlightedOneIsNotHighlighted() {
        StringBuilder groups = new StringBuilder();
        for (int group = 0; group < 60; group++) {
            groups.append(group > 0 ? "," : "").append("{groupTitle:'分组").append(group)
                    .append("',res:[{actId:0,actCmd:'歌").append(group).append("',resTitle:'歌").append(group).append("'}]}");
        }
        server.getStore().put("musicPages", Json.obj("name", "home", "updateTime", 7, "content", new JsonParser().parse(
                "[{moduleId:4,moduleStyleId:4,title:'分类',res:[" + groups + "]}]")), "name");
        RecyclerView titles = openMusic().findViewById(R.id.rv_sort);
        // the group whose first column sits in the middle of the card is highlighted
        assertTrue(titles.getChildAt(1).isSelected());

        // its title scrolls off and its view comes back for a later group's title
        titles.scrollBy(1000, 0);
        assertTrue(titles.getChildAdapterPosition(titles.getChildAt(0)) > 1);
        for (int i = 0; i < titles.getChildCount(); i++) {
            assertFalse(titles.getChildAt(i).isSelected());
        }
    }
}
