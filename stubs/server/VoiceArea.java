/*
 * Part of the stand-in backend (see StubServer): the voice service that the voice-controller SDK
 * stand-in sends texts to (a card's command, or what the user said). The server's content
 * "voiceAudios" {text, type ("music" or other audio), audios [{id, title, artist, album, playUrl,
 * imageUrl}], batch} says which audios a text plays: all of them, or with a batch size the next
 * batch each time the text comes again. Each answer gets a new id. A text with no audios gets a
 * command other than playing.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoiceArea implements Area {

    private StubServer server;
    /** Where the next batch of a text starts. */
    private final Map<String, Integer> nextBatch = new HashMap<>();

    @Override
    public void register(StubServer server) {
        this.server = server;
        nextBatch.clear();
        server.route("voice/command", this::command);
    }

    private Reply command(Call call) {
        String text = call.param("text", "");
        List<JsonObject> rows = server.getStore().rows("voiceAudios", "text", text);
        if (rows.isEmpty()) {
            return Reply.ok(Json.obj("command", "unknown", "text", text));
        }
        JsonObject row = rows.get(0);
        JsonArray audios = row.getAsJsonArray("audios");
        int batch = (int) Json.num(row, "batch");
        if (batch > 0 && batch < audios.size()) {
            JsonArray next = new JsonArray();
            synchronized (nextBatch) {
                int start = nextBatch.containsKey(text) ? nextBatch.get(text) : 0;
                for (int i = 0; i < batch; i++) {
                    next.add(audios.get((start + i) % audios.size()));
                }
                nextBatch.put(text, (start + batch) % audios.size());
            }
            audios = next;
        }
        return Reply.ok(Json.obj("command", "playAudio", "id", String.valueOf(server.getStore().nextId()),
                "type", Json.str(row, "type"), "audios", audios));
    }
}
