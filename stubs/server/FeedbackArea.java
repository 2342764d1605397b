/*
 * Part of the stand-in backend (see StubServer): feedback ("health-service/feedback/..."). A
 * member submits feedback (postJson: description, tel, device, img = the uploaded pictures' URLs)
 * into "feedback" (listed with imgurl, the pictures as JSON text); replies of the
 * service and of the member ("feedbackReplies": feedbackId, feedbackType the posted rtype "1"
 * picture / "2" text, feedbackReply the text or picture URL, creater the service's member who
 * answered, empty for the member's own, createTimeMs, read) make the conversation, listed in
 * pages of 20 before or after a reply; the unread count is the service replies the member has
 * not read. Pictures are uploaded as multipart "file".
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FeedbackArea implements Area {

    /** The replies of a page (the detail screen's page size). */
    private static final int PAGE = 20;

    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.route("health-service/feedback/submit", call -> server.signedIn(call, u -> submit(call, u)));
        server.route("health-service/feedback/list", call -> server.signedIn(call, u -> Reply.ok(list(u))));
        server.route("health-service/feedback/reply/list", call -> server.signedIn(call, u -> Reply.ok(page(call))));
        server.route("health-service/feedback/reply/submit", call -> server.signedIn(call, u -> reply(call, u)));
        server.route("health-service/feedback/readstate", call -> server.signedIn(call, u -> Reply.ok(unread(u))));
        server.route("health-service/feedback/readstate/set", call -> server.signedIn(call, u -> markRead(call)));
        server.route("health-service/feedback/image/upload", this::image);
    }

    /** The posted JSON object (under "postJson" or any other field). */
    private static JsonObject posted(Call call) {
        for (Map.Entry<String, String> field : call.form.entrySet()) {
            try {
                JsonElement e = call.json(field.getKey());
                if (e.isJsonObject()) {
                    return e.getAsJsonObject();
                }
            } catch (RuntimeException notJson) {
                // a plain field
            }
        }
        return new JsonObject();
    }

    private static String feedbackId(Call call) {
        String id = call.param("feedbackId");
        return id != null ? id : Json.str(posted(call), "feedbackId");
    }

    private Reply submit(Call call, String user) {
        JsonObject f = posted(call);
        if (Json.str(f, "description").isEmpty() && Json.str(f, "content").isEmpty()) {
            return Reply.fail(4065, "params key error");
        }
        JsonObject row = f.deepCopy();
        row.addProperty("id", server.getStore().nextId());
        row.addProperty("custNum", user);
        row.addProperty("happenedTimeMs", System.currentTimeMillis());
        server.getStore().put("feedback", row, "id");
        return Reply.ok("");
    }

    private List<JsonObject> list(String user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject f : server.getStore().rows("feedback", "custNum", user)) {
            String id = Json.str(f, "id");
            int unread = 0;
            List<JsonObject> replies = new ArrayList<>();
            for (JsonObject r : replies(id)) {
                replies.add(Json.obj("feedbackReply", Json.str(r, "feedbackReply"), "feedbackType", Json.str(r, "feedbackType")));
                unread += unreadAnswer(r);
            }
            String description = Json.str(f, "description").isEmpty() ? Json.str(f, "content") : Json.str(f, "description");
            list.add(Json.obj("id", Long.parseLong(id), "description", description,
                    "happenedTimeMs", (long) Json.num(f, "happenedTimeMs"), "readState", unread == 0 ? 1 : 0,
                    "imgurl", f.has("img") ? f.get("img").toString() : Json.str(f, "imgurl"),
                    "replyList", Json.array(replies)));
        }
        return list;
    }

    private List<JsonObject> replies(String feedbackId) {
        return server.getStore().rows("feedbackReplies", "feedbackId", feedbackId);
    }

    /**
     * The page of the conversation the screen asks for (postJson: start, back): with back 1 the
     * 20 replies before the reply of id start (the newest 20 for start 0), else the 20 after it;
     * oldest first.
     */
    private List<JsonObject> page(Call call) {
        List<JsonObject> all = replies(feedbackId(call));
        JsonObject asked = posted(call);
        int at = all.size();
        for (int i = 0; i < all.size(); i++) {
            at = Json.str(all.get(i), "id").equals(Json.str(asked, "start")) ? i : at;
        }
        return Json.num(asked, "back") == 1 ? all.subList(Math.max(at - PAGE, 0), at)
                : all.subList(Math.min(at + 1, all.size()), Math.min(at + 1 + PAGE, all.size()));
    }

    private Reply reply(Call call, String user) {
        JsonObject r = posted(call);
        String feedbackId = Json.str(r, "feedbackId");
        if (server.getStore().rows("feedback", "id", feedbackId).isEmpty()) {
            return Reply.fail(4051, "no feedback");
        }
        String text = Json.str(r, "reply");
        if (text.isEmpty()) {
            text = Json.str(r, "feedbackReply").isEmpty() ? Json.str(r, "content") : Json.str(r, "feedbackReply");
        }
        server.getStore().put("feedbackReplies", Json.obj("id", server.getStore().nextId(),
                "feedbackId", Long.parseLong(feedbackId), "feedbackType", Json.str(r, "rtype"), "feedbackReply", text,
                "custNum", user, "creater", "", "createTimeMs", System.currentTimeMillis(), "read", 1), "id");
        return Reply.ok("");
    }

    private int unread(String user) {
        int count = 0;
        for (JsonObject f : server.getStore().rows("feedback", "custNum", user)) {
            for (JsonObject r : replies(Json.str(f, "id"))) {
                count += unreadAnswer(r);
            }
        }
        return count;
    }

    /** 1 for an answer of the service (it has a creater) the member has not read. */
    private static int unreadAnswer(JsonObject reply) {
        return !Json.str(reply, "creater").isEmpty() && Json.num(reply, "read") == 0 ? 1 : 0;
    }

    private Reply markRead(Call call) {
        String id = feedbackId(call);
        for (JsonObject r : replies(id)) {
            r.addProperty("read", 1);
            server.getStore().put("feedbackReplies", r, "id");
        }
        return Reply.ok(replies(id));
    }

    private Reply image(Call call) {
        Call.Upload file = call.files.get("file");
        if (server.user(call) == null || file == null) {
            return Reply.json(Json.obj("success", false, "code", "4064", "msg", "no file"));
        }
        return Reply.json(Json.obj("success", true, "code", "1000", "msg", "ok", "data", FileStore.save(server, file)));
    }
}
