package cn.mivaro.health.music;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonParser;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.database.dao.EntityDao;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.httplib.HttpConfig;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.player.MediaPlayerController;
import com.mivaro.player.service.AudioPlayerService;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.Await;
import server.Json;
import server.StubServer;

/**
 * What the music jobs find once the app runs: the stand-in server (music pages, and the voice
 * service that answers a card's command with songs), the app's data layer, and the player service
 * as the system creates and binds it. Robolectric's MediaPlayer plays any source for a minute.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowSpeedMediaPlayer.class)
public abstract class MusicTestBase {

    protected static final int TRACK_MS = 60000;

    protected static StubServer server;

    protected Application app;
    protected ServiceController<AudioPlayerService> serviceController;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void startApp() {
        server.reset();
        app = RuntimeEnvironment.getApplication();
        AppUtils2.setContext(app);
        SuningCaller.getInstance().init(app);
        HttpConfig.setEnv("sit");
        EntityDao.init(app);
        SyncDataManager.getInstance().init();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
        // The spinning covers animate without end: frames wait for the clock, which only the tests
        // move.
        ShadowChoreographer.setPaused(true);
        // Robolectric does not create a bound service: it is created here and its binder handed to
        // every bind of the app.
        Intent intent = new Intent(app, AudioPlayerService.class).putExtra("fromInternalBinding", true);
        serviceController = Robolectric.buildService(AudioPlayerService.class, intent).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioPlayerService.class),
                serviceController.get().onBind(intent));
    }

    /** The player as the app's screens see it through their bind. */
    protected MediaPlayerController player() {
        return MediaPlayerController.Stub.asInterface(serviceController.get().onBind(
                new Intent(app, AudioPlayerService.class).putExtra("fromInternalBinding", true)));
    }

    @After
    public void stopPlayer() {
        serviceController.destroy();
    }

    /** Opens the music home as the running screen's music button does; gives its page, laid out. */
    protected MusicActivity openMusic() {
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class, new Intent(app, MusicActivity.class)).setup().get();
        settle();
        RecyclerView page = music.findViewById(R.id.rv_music_page);
        until(() -> page.getAdapter().getItemCount() > 0);
        layOut(page);
        return music;
    }

    protected static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /** Waits for the server's answers (up to 10 s) while the app runs on. */
    protected static void until(BooleanSupplier condition) {
        Await.until(() -> {
            settle();
            return condition.getAsBoolean();
        });
    }

    /** Lets the player thread and then the main thread finish what is queued, a few frames long. */
    protected static void settle() {
        for (int round = 0; round < 3; round++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper != Looper.getMainLooper() && looper.getThread().isAlive()
                        && "com.mivaro.thread.AUDIO_PLAYER".equals(looper.getThread().getName())) {
                    shadowOf(looper).idle();
                }
            }
            // one frame: views are attached and laid out on frames
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        }
    }

    /** The server's music home page: a banner, a square card and a rank card with a "more" link. */
    protected static void putHomePage() {
        server.getStore().put("musicPages", Json.obj("name", "home", "updateTime", 7, "content", new JsonParser().parse(
                "[{moduleId:1,moduleStyleId:3,res:[{actId:2,actCmd:'" + server.getRoot() + "baike'},{actId:3,actCmd:'" + server.getRoot() + "tips'}]},"
                        + "{moduleId:2,moduleStyleId:5,title:'运动歌单',subTitle:'边跑边听',res:["
                        + "{actId:0,actCmd:'跑步热歌',resTitle:'热歌'},{actId:1,actCmd:'慢跑节奏',resTitle:'慢跑'}]},"
                        + "{moduleId:3,moduleStyleId:6,title:'排行榜',moreText:'更多',moreModuleId:30,res:["
                        + "{actId:1,actCmd:'新歌榜',resTitle:'新歌榜'}]}]")), "name");
    }

    /** Songs the voice service plays for a text, all of them or batch by batch. */
    protected static void putSongs(String text, int batch, String... titles) {
        StringBuilder audios = new StringBuilder("[");
        for (int i = 0; i < titles.length; i++) {
            audios.append(i > 0 ? "," : "").append("{id:'").append(text).append(i).append("',title:'").append(titles[i])
                    .append("',artist:'歌手").append(i).append("',album:'专辑',playUrl:'http://127.0.0.1/song/")
                    .append(text).append(i).append(".mp3'}");
        }
        server.getStore().put("voiceAudios", Json.obj("text", text, "type", "music", "batch", batch,
                "audios", new JsonParser().parse(audios + "]")), "text");
    }
}
