/*
 * Records the file named by the streamingengine.source property through ScreenCaptureService,
 * uploads it to a local server and prints the stored object and the callback bodies. Without that
 * property, the stub fails to open an empty path and reports an encoding error.
 */
package com.volcengine.cloudgame.videocapture;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import localserver.LocalTosServer;

/** Records the file named by -Dstreamingengine.source and uploads it to the local server. */
@RunWith(RobolectricTestRunner.class)
public class ScreenRecordExample {
    @Test
    public void run() throws Exception {
        File folder = Files.createTempDirectory("tos").toFile();
        LocalTosServer server = new LocalTosServer(folder);
        ScreenCaptureService.getInstance().setRoomId("room-1");
        ScreenCaptureService.getInstance().startScreenRecord(
                new JSONObject().put("endpoint", server.url()).put("key", "task-1.mp4"), "task-1", server.url() + "/callback");
        ScreenCaptureService.getInstance().stopScreenRecord();
        // The result is ignored, so after a 60 second timeout the output still shows whatever has
        // been stored.
        server.awaitCallback("StopUpload", 60000);
        File object = new File(folder, "task-1.mp4");
        // length() gives 0 when the object file was never written.
        System.out.println("stored " + object + ", " + object.length() + " bytes; callbacks " + server.callbacks());
    }
}
