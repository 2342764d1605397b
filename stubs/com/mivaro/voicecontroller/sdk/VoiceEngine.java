/*
 * Stand-in for the maker's voice-controller SDK: the engine that sends a text (what the user said,
 * or a card's command) to the voice service and hands its answer to the listener on the main
 * thread. The voice service is the stand-in server's area "voice" (HttpConfig.host); it answers
 * {"command":"playAudio","id","type","audios":[...]} for a text it has audio for, another command
 * otherwise. The stand-in has no service to connect to, so start() is ready at once.
 */
package com.mivaro.voicecontroller.sdk;

import android.os.Handler;
import android.os.Looper;

import com.mivaro.health.httplib.HttpConfig;
import com.mivaro.voicecontroller.bean.audio.AudioInfo;
import com.mivaro.voicecontroller.bean.audio.AudioInfoList;
import com.mivaro.voicecontroller.bean.audio.MusicInfo;
import com.mivaro.voicecontroller.command.Command;
import com.mivaro.voicecontroller.command.PlayAudioCommand;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VoiceEngine {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile VoiceListener listener;

    public void start(StartCallback callback, VoiceListener voiceListener) {
        listener = voiceListener;
        callback.onReady();
    }

    public void appendText(final String text) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject answer = new JSONObject(get(HttpConfig.host("voice", HttpConfig.getEnv())
                            + "command?text=" + URLEncoder.encode(text, "UTF-8")));
                    if (answer.optInt("code", -1) != 0) {
                        deliverError(answer.optInt("code", -1), answer.optString("msg"));
                    } else {
                        deliver(toCommand(answer.getJSONObject("data")));
                    }
                } catch (IOException | JSONException e) {
                    deliverError(-1, e.getMessage());
                }
            }
        });
    }

    public void release() {
        listener = null;
        executor.shutdownNow();
    }

    private static Command toCommand(JSONObject data) throws JSONException {
        if (!"playAudio".equals(data.optString("command"))) {
            return new Command();
        }
        boolean music = "music".equals(data.optString("type"));
        AudioInfoList<AudioInfo> list = new AudioInfoList<>(data.getString("id"));
        JSONArray audios = data.getJSONArray("audios");
        for (int i = 0; i < audios.length(); i++) {
            JSONObject a = audios.getJSONObject(i);
            list.add(music
                    ? new MusicInfo(a.optString("id"), a.optString("title"), a.optString("playUrl"),
                    a.optString("imageUrl"), a.optString("album"), a.optString("artist"))
                    : new AudioInfo(a.optString("id"), a.optString("title"), a.optString("playUrl"),
                    a.optString("imageUrl")));
        }
        return new PlayAudioCommand(list);
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("voice service answered " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private void deliver(final Command command) {
        main.post(new Runnable() {
            @Override
            public void run() {
                VoiceListener l = listener;
                if (l != null) {
                    l.onCommand(command);
                }
            }
        });
    }

    private void deliverError(final int code, final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                VoiceListener l = listener;
                if (l != null) {
                    l.onError(code, message);
                }
            }
        });
    }
}
