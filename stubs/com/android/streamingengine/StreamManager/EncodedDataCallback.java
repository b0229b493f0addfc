// Stand-in for the device's streaming engine: what a record node hands its encoded data to.
package com.android.streamingengine.StreamManager;

import androidx.annotation.NonNull;

public interface EncodedDataCallback {
    boolean onMp4DataEncoded(@NonNull byte[] mp4ByteData, int mp4ByteLen, boolean eof);

    void onEncodingError(@NonNull String message);
}
