/*
 * Runs a screen recording end to end against the local server, with the stub streaming engine
 * reading its screen from a temporary file. It checks that the stored object matches the source
 * byte for byte and that every callback carries the room and task. It also checks the order of the
 * events, and that null TOS info sends no request at all.
 */
package com.volcengine.cloudgame.videocapture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import localserver.LocalTosServer;

@RunWith(RobolectricTestRunner.class)
public class ScreenCaptureServiceTest {
    @Test
    public void recordingIsUploadedWholeAndEachStepReported() throws Exception {
        byte[] recording = new byte[4 * 1024 * 1024 + 1000];
        // A fixed seed gives the same bytes on every run.
        new Random(1).nextBytes(recording);
        File source = File.createTempFile("screen", ".mp4");
        Files.write(source.toPath(), recording);
        // The StreamManager stub reads this property as the screen to record.
        System.setProperty("streamingengine.source", source.getPath());
        File tos = Files.createTempDirectory("tos").toFile();
        LocalTosServer server = new LocalTosServer(tos);

        ScreenCaptureService.getInstance().setRoomId("room-1");
        ScreenCaptureService.getInstance().startScreenRecord(
                new JSONObject().put("endpoint", server.url()).put("key", "a/b.mp4"), "task-1", server.url() + "/callback");
        ScreenCaptureService.getInstance().stopScreenRecord();

        // Uploading ends asynchronously, so the test polls for up to 20 seconds until a kept
        // callback body contains "StopUpload" in quotes.
        assertTrue(server.awaitCallback("StopUpload", 20000));
        // The server writes a completed upload to folder/key, so equal bytes show every part
        // arrived and was joined in order.
        assertArrayEquals(recording, Files.readAllBytes(new File(tos, "a/b.mp4").toPath()));
        String events = "";
        for (String body : server.callbacks()) {
            JSONObject callback = new JSONObject(body);
            assertEquals("room-1 task-1", callback.getString("roomId") + " " + callback.getString("taskId"));
            events += callback.getString("event") + " ";
        }
        assertEquals("StartRecord StartUpload StopRecord StopUpload ", events);
    }

    @Test
    public void nullTosInfoReachesNoServer() throws Exception {
        // No folder is needed, since no upload is expected.
        LocalTosServer server = new LocalTosServer(null);
        ScreenCaptureService.getInstance().startScreenRecord(null, "task-1", server.url() + "/callback");
        // requestCount counts every request, callbacks included, so zero means nothing at all was
        // sent.
        assertEquals(0, server.requestCount());
    }
}
