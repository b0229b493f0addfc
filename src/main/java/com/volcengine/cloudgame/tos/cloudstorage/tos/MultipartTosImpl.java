/*
 * Drives one TOS multipart upload at a time through a shared instance, and posts JSON event
 * reports to a callback URL. createMultipartUpload must come first: it resets the state, POSTs
 * "?uploads" and keeps the returned UploadId with the object URL. Each uploadMultipart then PUTs
 * the next part and records its ETag, and completeMultipartUpload sends a final part and POSTs the
 * list of all parts. Every request goes through send, which throws on a non-2xx status, and each
 * public method turns any exception into a logged false.
 */
package com.volcengine.cloudgame.tos.cloudstorage.tos;

import com.android.cloudgame.utils.log.ALogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * TOS's multipart upload and the callback POSTs. A refused or failed call is logged, gives false.
 */
public class MultipartTosImpl {
    private static final String TAG = "MultipartTosImpl";

    private static final MultipartTosImpl instance = new MultipartTosImpl();
    private String mObjectUrl;
    private String mUploadId;
    // The ETag of part N stands at N - 1.
    private final List<String> mETags = new ArrayList<>();

    public static MultipartTosImpl getInstance() {
        return MultipartTosImpl.instance;
    }

    public boolean createMultipartUpload(String endpoint, String key) {
        clear();
        try {
            mObjectUrl = endpoint + "/" + key;
            // The create request carries an empty body, but send still opens the output stream and
            // writes zero bytes.
            byte[] answer = send("POST", mObjectUrl + "?uploads", new byte[0], 0).getInputStream().readAllBytes();
            // A reply without "UploadId" throws here, so the method gives false with mObjectUrl
            // already set and mUploadId still null.
            mUploadId = new JSONObject(new String(answer, StandardCharsets.UTF_8)).getString("UploadId");
            return true;
        } catch (Exception e) {
            ALogUtil.e(TAG, "createMultipartUpload " + e);
            return false;
        }
    }

    public boolean uploadMultipart(byte[] data, int len) {
        try {
            // Part numbers follow from the ETags kept: after two parts the next is 3. A failed PUT
            // adds no ETag, so a retry reuses the same number.
            int partNumber = mETags.size() + 1;
            HttpURLConnection conn = send("PUT", mObjectUrl + "?partNumber=" + partNumber + "&uploadId=" + mUploadId, data, len);
            // The header value is stored as received, quotes included, and is null when the
            // response has no ETag header.
            mETags.add(conn.getHeaderField("ETag"));
            return true;
        } catch (Exception e) {
            ALogUtil.e(TAG, "uploadMultipart " + e);
            return false;
        }
    }

    /**
     * Uploads data as the last part, then completes the upload with all its parts.
     */
    public boolean completeMultipartUpload(byte[] data, int len) {
        if (!uploadMultipart(data, len)) {
            return false;
        }
        try {
            JSONArray parts = new JSONArray();
            // Parts are listed as numbers 1 to n in upload order. The state is not cleared
            // afterwards, so the URL and upload ID stay until clear or the next create.
            for (int i = 0; i < mETags.size(); i++) {
                parts.put(new JSONObject().put("PartNumber", i + 1).put("ETag", mETags.get(i)));
            }
            postJson(mObjectUrl + "?uploadId=" + mUploadId, new JSONObject().put("Parts", parts));
            return true;
        } catch (Exception e) {
            ALogUtil.e(TAG, "completeMultipartUpload " + e);
            return false;
        }
    }

    public void clear() {
        mObjectUrl = null;
        mUploadId = null;
        mETags.clear();
    }

    public boolean sendPostRequest(String url, String event, String roomId, String taskId, int code, String message) {
        try {
            postJson(url, new JSONObject().put("event", event).put("roomId", roomId).put("taskId", taskId)
                    .put("code", code).put("message", message));
            return true;
        } catch (Exception e) {
            ALogUtil.e(TAG, "sendPostRequest " + event + " " + e);
            return false;
        }
    }

    private void postJson(String url, JSONObject json) throws Exception {
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        send("POST", url, body, body.length);
    }

    private HttpURLConnection send(String method, String url, byte[] body, int len) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setDoOutput(true);
        conn.setFixedLengthStreamingMode(len);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body, 0, len);
        }
        // Integer division maps 200 to 299 onto 2, so 204 passes while 301 or 404 throws.
        if (conn.getResponseCode() / 100 != 2) {
            throw new IOException(method + " " + url + " answered " + conn.getResponseCode());
        }
        return conn;
    }
}
