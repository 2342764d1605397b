package com.mivaro.health.commonlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mivaro.health.R;
import com.mivaro.health.commonlib.activity.CommonWebViewActivity;
import com.mivaro.health.commonlib.base.LoadingDialog2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The base screen's confirm dialog and its loading dialog with its timing and tagged results. */
@RunWith(RobolectricTestRunner.class)
public class CommonDialogsTest {
    private CommonWebViewActivity screen;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(CommonWebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)).setup().get();
    }

    @Test
    public void confirmDialogRunsTheListenerAndCloses() {
        final boolean[] confirmed = new boolean[1];
        screen.showConfirmDialog(R.string.msg_network_not_connected, Gravity.CENTER, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed[0] = true;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.msg_network_not_connected),
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertEquals(screen.getString(R.string.title_negative),
                ((TextView) dialog.findViewById(R.id.button2)).getText().toString());
        dialog.findViewById(R.id.button1).performClick();
        assertTrue(confirmed[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void confirmDialogKeepsTheRequestedGravity() {
        screen.showConfirmDialog(R.string.msg_network_not_connected, Gravity.LEFT, v -> { });
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertEquals(Gravity.LEFT | Gravity.TOP, message.getGravity());
    }

    private LoadingDialog2 loading() {
        LoadingDialog2 dialog = new LoadingDialog2(screen);
        dialog.setResultListener(new LoadingDialog2.ResultListener() {
            @Override
            public void onResult(boolean isDealSuccess, String dealKey) {
                results.add(isDealSuccess + ":" + dealKey);
            }
        });
        return dialog;
    }

    @Test
    public void shownLoadingStaysTwoSecondsThenReportsItsTag() {
        LoadingDialog2 dialog = loading();
        dialog.updateLoading(2, "保存中", "save");
        assertTrue(dialog.isShowing());

        dialog.postDismissResult(true, "save");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(dialog.isShowing());
        assertTrue(results.isEmpty());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(dialog.isShowing());
        assertEquals("[true:save]", results.toString());
    }

    @Test
    public void twoTagsClosedInsideTheTwoSecondsBothGetTheirResults() {
        LoadingDialog2 dialog = loading();
        dialog.updateLoading(2, "保存中", "save");
        dialog.updateLoading(1, "保存中", "sync");

        dialog.postDismissResult(true, "save");
        dialog.postDismissResult(false, "sync");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertFalse(dialog.isShowing());
        assertEquals("[true:save, false:sync]", results.toString());
    }

    @Test
    public void delayedLoadingNeverShowsWhenDoneFirstAndUntaggedResultsAreSilent() {
        LoadingDialog2 dialog = loading();
        ShadowDialog.reset();
        dialog.updateLoading(1, "", "sync");
        dialog.postDismissResult(false, "other");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(results.isEmpty());
    }
}
