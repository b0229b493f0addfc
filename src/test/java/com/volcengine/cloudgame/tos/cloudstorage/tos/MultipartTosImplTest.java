/*
 * Checks that a part sent after completeMultipartUpload is refused, because the local server has
 * already removed the upload, and that the refusal comes back as false.
 */
package com.volcengine.cloudgame.tos.cloudstorage.tos;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;

import localserver.LocalTosServer;

@RunWith(RobolectricTestRunner.class)
public class MultipartTosImplTest {
    @Test
    public void partRefusedByServerGivesFalse() throws Exception {
        LocalTosServer server = new LocalTosServer(Files.createTempDirectory("tos").toFile());
        MultipartTosImpl tos = MultipartTosImpl.getInstance();
        assertTrue(tos.createMultipartUpload(server.url(), "done.mp4"));
        // The single 1-byte part becomes part 1, and completion joins it into done.mp4 on the
        // server.
        assertTrue(tos.completeMultipartUpload(new byte[] {1}, 1));
        // The server forgets a completed upload, so it refuses a further part.
        assertFalse(tos.uploadMultipart(new byte[] {2}, 1));
        // The instance is shared, so resetting it keeps its URL, upload ID and ETags out of later
        // tests.
        tos.clear();
    }
}
