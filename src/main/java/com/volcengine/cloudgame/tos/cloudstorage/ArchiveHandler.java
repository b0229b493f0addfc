package com.volcengine.cloudgame.tos.cloudstorage;

import com.volcengine.cloudgame.tos.cloudstorage.tos.MultipartTosImpl;

import org.json.JSONObject;

public class ArchiveHandler {
    private static final ArchiveHandler instance = new ArchiveHandler();

    public static ArchiveHandler getInstance() {
        return ArchiveHandler.instance;
    }

    /**
     * Starts the multipart upload of the object "key" to the bucket's "endpoint" URL in tosInfo.
     */
    public boolean startPullMultipart(JSONObject tosInfo) {
        return MultipartTosImpl.getInstance().createMultipartUpload(tosInfo.optString("endpoint"), tosInfo.optString("key"));
    }
}
