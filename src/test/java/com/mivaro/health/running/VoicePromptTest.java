package com.mivaro.health.running;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.mivaro.health.commonlib.AppStoragePaths;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The voice prompts of a run are joined from the recorded clips of the voice chosen in the voice settings. */
public class VoicePromptTest extends SportsJobTest {

    @Test
    public void kilometrePromptInTheFemaleVoice() throws Exception {
        server.reset();
        SportsFlow flow = new SportsFlow(server, "runner01");
        flow.app.getSharedPreferences("sportsVoiceSetting", Context.MODE_PRIVATE).edit()
                .putInt("voiceType", 0).putInt("voiceFrequencyType", 1).putInt("voiceFrequencyValue", 1).commit();
        flow.showSportsTab();
        Activity run = flow.startWorkout(flow.pressGo(0));
        AppClock.settle(300);

        // The clips carry their voice and name in a title tag; the speak service joins them into one file
        // (read while the run goes on: when it ends, the service deletes its files on its own thread).
        StringBuilder spoken = new StringBuilder();
        File[] merged = new File(AppStoragePaths.voiceDir).listFiles();
        for (File file : merged) {
            spoken.append(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
        }
        flow.finish(run);
        assertTrue(spoken.toString().contains("female/"));
        assertFalse(spoken.toString().contains("\u0000male/"));
    }
}
