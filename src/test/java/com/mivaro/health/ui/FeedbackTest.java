package com.mivaro.health.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mivaro.health.R;
import com.mivaro.health.commonlib.base.CommonAlertDialog;
import com.mivaro.health.myTab.feedback.FeedBackActivity;
import com.mivaro.health.myTab.feedback.FeedBackDetailActivity;
import com.mivaro.health.myTab.feedback.FeedBackListActivity;
import com.mivaro.health.myTab.feedback.FeedBackResultAcitvity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Base64;
import java.util.List;

import server.Json;

/** Feedback from the "me" tab: submitted with a device and photos from the gallery (one taken off again), then read with the service's reply and answered. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends MainSupport {

    @Test
    public void feedbackWithDeviceAndPhotoIsSubmitted() throws Exception {
        signInAs("runner_f1");
        bindScale("AA:BB:CC:00:55:11", "Bedroom scale");
        FeedBackActivity feedback = openFromMe("runner_f1", R.id.rela_feedback);

        // The device: chosen among the member's devices.
        feedback.findViewById(R.id.select_device).performClick();
        Activity select = open(awaitStarted(feedback));
        RecyclerView mine = select.findViewById(R.id.rv_my_device_list);
        await(() -> mine.getChildCount() > 0);
        mine.getChildAt(0).performClick();
        returnResult(select, feedback);

        type(feedback, R.id.et_content_feedback, "The scale does not connect");
        type(feedback, R.id.et_phone, "13600001111");

        // Three photos: the add cell, "album" (its note confirmed once); the gallery hands back a picture.
        shadowOf(feedback.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GridView photos = feedback.findViewById(R.id.gridView);
        await(() -> photos.getChildCount() == 1);
        int filesBefore = server.getStore().table("files").size();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        for (int i = 0; i < 3; i++) {
            final int added = i + 1;
            photos.performItemClick(photos.getChildAt(i), i, i);
            PopupWindow popup = shadowOf(feedback.getApplication()).getLatestPopupWindow();
            popup.getContentView().findViewById(R.id.btn_choice).performClick();
            if (i == 0) {
                showing(CommonAlertDialog.class).findViewById(R.id.button1).performClick();
            }
            Intent gallery = awaitStartedAction(feedback, Intent.ACTION_PICK);
            File picture = new File(pictures, "scale" + i + ".jpg");
            picture.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            shadowOf(feedback).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            await(() -> photos.getChildCount() == added + 1);
            // The picture is uploaded while the user writes on.
            await(() -> server.getStore().table("files").size() == filesBefore + added);
            idle(1000); // the grid takes no second tap within a second
        }
        String second = server.getStore().table("files").get(filesBefore + 1).get("id").getAsString();
        // The second picture is taken off with its cross.
        photos.getChildAt(1).findViewById(R.id.iv_del).performClick();
        await(() -> photos.getChildCount() == 3);

        feedback.findViewById(R.id.submit_feedback).performClick();
        Intent result = awaitStarted(feedback);
        assertEquals(FeedBackResultAcitvity.class.getName(), result.getComponent().getClassName());
        JsonObject sent = server.getStore().rows("feedback", "custNum", custNum).get(0);
        assertEquals("The scale does not connect", sent.get("description").getAsString());
        assertEquals("13600001111", sent.get("tel").getAsString());
        assertEquals("Bedroom scale", sent.get("deviceName").getAsString());
        assertEquals(2, sent.getAsJsonArray("img").size());
        assertTrue(sent.getAsJsonArray("img").get(0).getAsString().startsWith(server.getRoot()));
        assertFalse(sent.getAsJsonArray("img").toString().contains("id=" + second + "\""));
    }

    /** The service has answered a feedback in words and with a picture, and written on; the member scrolls up to the answer and replies. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void serviceAnswerIsReadAndAnswered() {
        FeedBackActivity feedback = openFromMe("runner_f2", R.id.rela_feedback);
        answeredFeedback(7101, "The scale does not connect", "Please turn Bluetooth on");
        // ... and with a picture, one of the server's files.
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, picture);
        server.getStore().put("files", Json.obj("id", "7190", "name", "bluetooth.png",
                "data", Base64.getEncoder().encodeToString(picture.toByteArray())), "id");
        server.getStore().put("feedbackReplies", Json.obj("id", "7103", "feedbackId", 7101, "feedbackType", "1",
                "feedbackReply", server.getRoot() + "health/file?id=7190", "creater", "Service desk",
                "createTimeMs", System.currentTimeMillis(), "read", 0), "id");
        // The service wrote on: the conversation opens on its last 20 messages.
        for (int i = 1; i <= 20; i++) {
            server.getStore().put("feedbackReplies", Json.obj("id", 7103 + i, "feedbackId", 7101, "feedbackType", "2",
                    "feedbackReply", "Step " + i, "creater", "Service desk", "read", 0), "id");
        }

        // "My feedback": the list, then the conversation.
        feedback.findViewById(R.id.btn_positive).performClick();
        Activity list = open(awaitStarted(feedback));
        View items = list.findViewById(R.id.rv_content_list);
        await(() -> hasText(items, "The scale does not connect"));
        tapText(items, "The scale does not connect");
        FeedBackDetailActivity detail = open(awaitStarted(list));
        RecyclerView talk = detail.findViewById(R.id.rv_content_list);
        await(() -> hasText(talk, "Step 20"));
        // Scrolled up to the top, the older ones come.
        talk.smoothScrollToPosition(0);
        await(() -> hasText(talk, "Please turn Bluetooth on"));
        assertEquals("我", speaker(talk, "The scale does not connect"));
        assertEquals("小Biu客服", speaker(talk, "Please turn Bluetooth on"));
        assertTrue(showsPicture(talk));

        type(detail, R.id.et_reply, "It works now, thanks");
        detail.findViewById(R.id.iv_add_or_send).performClick();
        await(() -> server.getStore().rows("feedbackReplies", "feedbackReply", "It works now, thanks").size() == 1);
        assertEquals(0, server.getStore().rows("feedbackReplies", "read", "0").size());
        await(() -> "我".equals(speaker(talk, "It works now, thanks")));
    }

    /** The name over the conversation's message showing this text, or null when none shows it. */
    private static String speaker(RecyclerView talk, String text) {
        for (int i = 0; i < talk.getChildCount(); i++) {
            TextView message = talk.getChildAt(i).findViewById(R.id.tv_msg);
            if (message != null && message.isShown() && text.contentEquals(message.getText())) {
                return ((TextView) talk.getChildAt(i).findViewById(R.id.tv_nick)).getText().toString();
            }
        }
        return null;
    }

    /** Whether a message of the conversation shows a picture. */
    private static boolean showsPicture(RecyclerView talk) {
        for (int i = 0; i < talk.getChildCount(); i++) {
            View picture = talk.getChildAt(i).findViewById(R.id.iv_pic);
            if (picture != null && picture.isShown()) {
                return true;
            }
        }
        return false;
    }

    /** Waits until the activity starts one for this action (another app's screen), and returns its intent. */
    private static Intent awaitStartedAction(Activity activity, String action) {
        Intent[] started = new Intent[1];
        await(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            started[0] = next != null && action.equals(next.getAction()) ? next : null;
            return started[0] != null;
        });
        return started[0];
    }
}
