// Stand-in for the device's streaming engine: its "screen" is the file named by the system
// property streamingengine.source, handed to the record node in chunks on the given handler.
package com.android.streamingengine.StreamManager;

import android.os.Handler;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamManager {
    private final Handler mHandler;
    private EncodedDataCallback mCallback;
    private byte[] mLastChunk;

    public StreamManager(Handler handler) {
        mHandler = handler;
    }

    public void addRecordNode(int bufferSize, EncodedDataCallback callback) {
        mHandler.post(() -> {
            mCallback = callback;
            try (InputStream in = new FileInputStream(System.getProperty("streamingengine.source", ""))) {
                byte[] chunk;
                while ((chunk = in.readNBytes(bufferSize)).length == bufferSize) {
                    callback.onMp4DataEncoded(chunk, bufferSize, false);
                }
                mLastChunk = chunk;
            } catch (IOException e) {
                callback.onEncodingError(e.toString());
            }
        });
    }

    public void removeRecordNode() {
        mHandler.post(() -> {
            if (mLastChunk != null) {
                mCallback.onMp4DataEncoded(mLastChunk, mLastChunk.length, true);
            }
            mCallback = null;
            mLastChunk = null;
        });
    }
}
