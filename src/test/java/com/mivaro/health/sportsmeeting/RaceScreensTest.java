package com.mivaro.health.sportsmeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mivaro.health.database.bean.sportsmeeting.RaceInfoWithStateBean;
import com.mivaro.health.running.bean.SportsParamBean;
import com.mivaro.health.sportsmeeting.meetinglist.RaceRulesActivity;
import com.mivaro.health.sportsmeeting.meetinglist.SNSportsMeetingListActivity;
import com.mivaro.health.sportsmeeting.raceqrcode.RaceQRCodeActivity;
import com.mivaro.health.sportsmeeting.racerecord.RaceRecordActivity;
import com.mivaro.health.sportsmeeting.racereport.RaceReportActivity;
import com.mivaro.health.ui.MainActivity;
import com.mivaro.health.sportsmeeting.racerunning.RaceRunningActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The race list and rules, the race QR code, likes, the records from Me, and the referee's start and finish. */
public class RaceScreensTest extends RaceJobTest {

    private RaceRunningActivity preparing;

    private static String custNum(String account) {
        return server.getStore().account(account).custNum;
    }

    private static JsonObject race(int raceId) {
        return server.getStore().rows("races", "matchId", String.valueOf(raceId)).get(0);
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.mivaro.health.R.id.button1).performClick();
    }

    /** The list's rows laid out. */
    private static RecyclerView rows(Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void theListShowsRacesAndTheirRules() {
        int raceId = refereeCreatesRace(custNum(member("Tom")));
        signIn(member("Lina"));
        SNSportsMeetingListActivity list = listFromSignUp(raceId);
        await(() -> find(list, "Riverside 400") != null);
        assertNotNull(find(list, list.getString(R.string.sportsmeeting_race_not_start)));

        // Not signed up: the race asks for its QR code.
        rows(list, R.id.rv_sports_meeting).getChildAt(0).findViewById(R.id.ll_meeting_item).performClick();
        await(() -> list.getString(R.string.sportsmeeting_race_join_tip).equals(ShadowToast.getTextOfLatestToast()));

        list.findViewById(com.mivaro.health.R.id.btn_positive).performClick();
        RaceRulesActivity rules = start(started(list));
        ImageView picture = rules.findViewById(R.id.iv_meeting_rules);
        await(() -> picture.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, picture.getVisibility());
    }

    @Test
    public void theQrCodeNamesTheRaceForTheHomeScanner() throws Exception {
        int raceId = refereePreparing();
        preparing.findViewById(R.id.iv_race_preparing_qrcode).performClick();
        RaceQRCodeActivity screen = start(started(preparing));
        ImageView code = screen.findViewById(R.id.iv_race_qrcode);
        await(() -> code.getDrawable() instanceof BitmapDrawable);

        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertTrue(text, text.endsWith("?op=2&md=" + raceId));
    }

    /** Scanning a race one cannot join opens nothing and says why: one race at a time; a race already started. */
    @Test
    public void aScannedRaceOneCannotJoinIsExplained() {
        String referee = custNum(member("Tom"));
        int joined = refereeCreatesRace(referee);
        int other = refereeCreatesRace(referee);
        String runner = signIn(member("Lina"));
        asMember(runner, "health/race/signup", "matchId", String.valueOf(joined), "name", "林娜", "workNo", "A1024");
        MainActivity main = scan(other);
        await(() -> app.getString(com.mivaro.health.R.string.sportsmeeting_info_only_join_one_race)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).peekNextStartedActivity());

        asMember(referee, "health/race/control", "matchId", String.valueOf(other));
        scan(main, other);
        await(() -> app.getString(com.mivaro.health.R.string.race_already_start).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void aLikeRaisesTheRunnersCount() {
        int raceId = refereeCreatesRace(custNum(member("Tom")));
        String runner = custNum(member("Lina"));
        asMember(runner, "health/race/signup", "matchId", String.valueOf(raceId), "name", "林娜", "workNo", "A1024");
        signIn(member("Ann"));
        SNSportsMeetingListActivity list = listFromSignUp(raceId);
        await(() -> rows(list, R.id.rv_sports_meeting).getChildCount() > 0);
        rows(list, R.id.rv_sports_meeting).getChildAt(0).findViewById(R.id.tv_like_rank).performClick();
        Activity likes = start(started(list));
        await(() -> find(likes, "林娜") != null);

        View row = (View) find(likes, "林娜").getParent();
        row.findViewById(R.id.race_like_icon_iv).performClick();
        await(() -> server.getStore().rows("raceLikes", "target", runner).size() == 1);
        await(() -> "1".equals(((android.widget.TextView) row.findViewById(R.id.race_like_count_tv)).getText().toString()));
    }

    @Test
    public void myRecordsOpenTheRaceReport() {
        int raceId = refereeCreatesRace(custNum(member("Tom")));
        String me = signIn(member("Lina"));
        asMember(me, "health/race/signup", "matchId", String.valueOf(raceId), "name", "林娜", "workNo", "A1024");
        asMember(me, "health/race/report/upload", "matchId", String.valueOf(raceId), "matchReportId", "rr-lina",
                "distance", "0.41", "duration", "120", "calories", "25", "type", "1", "averagePace", "293", "foodId", "0");
        RaceRecordActivity records = start(fromMe(com.mivaro.health.R.id.rela_sports_race_record));
        await(() -> find(records, "Riverside 400") != null);

        ((View) find(records, "Riverside 400").getParent()).performClick();
        Intent report = started(records);
        assertEquals(RaceReportActivity.class.getName(), report.getComponent().getClassName());
        RaceInfoWithStateBean race = report.getParcelableExtra("extra_race_info");
        assertEquals("rr-lina", race.getMatchReportId());
        Activity reportScreen = start(report);
        await(() -> find(reportScreen, "0.41") != null);
    }

    /** The referee's race screen, preparing; gives the race. */
    private int refereePreparing() {
        int raceId = refereeCreatesRace(signIn(member("Tom")));
        Intent running = new Intent(app, RaceRunningActivity.class).putExtra("extra_race_info", raceInfo(raceId))
                .putExtra("sports_params", new SportsParamBean());
        bindRunServices(running);
        preparing = start(running);
        run(2);
        return raceId;
    }

    @Test
    public void theRefereeStartsAndFinishesTheRace() {
        int raceId = refereePreparing();
        assertEquals(View.VISIBLE, preparing.findViewById(R.id.ll_race_preparing_root_view_referee).getVisibility());

        preparing.findViewById(R.id.btn_race_preparing_referee_start).performClick();
        confirm();
        await(() -> shadowOf(preparing).peekNextStartedActivity() != null);
        assertEquals(2, race(raceId).get("status").getAsInt());
        Activity report = start(started(preparing));
        View finish = report.findViewById(R.id.racelike_finish_btn);
        assertEquals(View.VISIBLE, finish.getVisibility());

        finish.performClick();
        confirm();
        await(() -> race(raceId).get("status").getAsInt() == 3);
        assertEquals(5, race(raceId).get("finishType").getAsInt());
    }

    @Test
    public void theRefereeDissolvesTheRaceBeforeTheStart() {
        int raceId = refereePreparing();

        preparing.findViewById(R.id.btn_race_preparing_referee_dissolution).performClick();
        confirm();
        await(preparing::isFinishing);
        assertTrue(server.getStore().rows("races", "matchId", String.valueOf(raceId)).isEmpty());
        assertEquals(SNSportsMeetingListActivity.class.getName(), started(preparing).getComponent().getClassName());
    }
}
