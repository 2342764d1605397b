/*
 * Part of the stand-in backend (see StubServer): uploaded files (track pictures, head images,
 * feedback pictures), kept in table "files" and served at "<root>health/file?id=<id>".
 */
package server;

import com.google.gson.JsonObject;

import java.util.Base64;

final class FileStore {

    private FileStore() {
    }

    /** Keeps the file and returns its URL. */
    static String save(StubServer server, Call.Upload file) {
        String id = String.valueOf(server.getStore().nextId());
        server.getStore().put("files", Json.obj("id", id, "name", file.fileName,
                "data", Base64.getEncoder().encodeToString(file.data)), "id");
        return server.getRoot() + "health/file?id=" + id;
    }

    static byte[] load(StubServer server, String id) {
        for (JsonObject row : server.getStore().rows("files", "id", id)) {
            return Base64.getDecoder().decode(Json.str(row, "data"));
        }
        return null;
    }
}
