package com.mivaro.health.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.health.database.bean.FeedBackBean;
import com.mivaro.health.database.bean.feedback.FeedbackListQueryParam;
import com.mivaro.health.database.dataoberver.events.feedback.UnreadFeedbackEvent;
import com.mivaro.health.database.dataoberver.shared.SharedObjectObserver;
import com.mivaro.health.database.dataoberver.shared.SharedObjectRegistry;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.httplib.bean.feedback.FeedbackListResponseBean;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.Await;
import server.Json;

/** Feedback: a picture and a text are sent; the service's answer lights the unread mark until it is read. */
public class FeedbackSyncTest extends SyncTestBase {

    private int unread() {
        Result<Integer> state = new Result<>();
        SyncDataManager.getInstance().getFeedbackReadState(state);
        return state.await();
    }

    @Test
    public void feedbackWithPictureIsAnsweredAndRead() throws Exception {
        File picture = new File(app.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        // The feedback screen uploads the picture first (through getFeedbackDetail).
        Result<String> url = new Result<>();
        SyncDataManager.getInstance().getFeedbackDetail(picture.getPath(), url);
        assertTrue(url.await().startsWith(server.getRoot()));

        FeedBackBean feedback = new FeedBackBean();
        feedback.setDescription("The chart is empty");
        feedback.setImg(new ArrayList<>(Collections.singletonList(url.data)));
        Result<Object> sent = new Result<>();
        SyncDataManager.getInstance().submitFeedback(feedback, sent);
        sent.await();
        String id = Json.str(server.getStore().rows("feedback", "custNum", custNum).get(0), "id");

        server.getStore().put("feedbackReplies", Json.obj("id", 1, "feedbackId", Long.parseLong(id),
                "feedbackType", "2", "feedbackReply", "Fixed in the next version", "creater", "Service desk", "read", 0), "id");
        // The main screen's red mark listens for the unread count.
        final Object[] event = new Object[1];
        SharedObjectObserver mark = o -> event[0] = o;
        SharedObjectRegistry.getInstance().register(mark);
        assertEquals(1, unread());
        SharedObjectRegistry.getInstance().unregister(mark);
        assertEquals(1, ((UnreadFeedbackEvent) event[0]).unreadNum);

        Result<List<FeedbackListResponseBean>> list = new Result<>();
        SyncDataManager.getInstance().getFeedbackList2(new FeedbackListQueryParam(), list);
        FeedbackListResponseBean shown = list.await().get(0);
        assertEquals("Fixed in the next version", shown.getReplyList().get(0).getFeedbackReply());
        // Opening the answer marks it read (the list screen only logs the outcome).
        SyncDataManager.getInstance().setFeedbackReadState2(shown.getId(), null);
        Await.until(() -> Json.num(server.getStore().rows("feedbackReplies", "id", "1").get(0), "read") == 1);
        assertEquals(0, unread());
    }
}
