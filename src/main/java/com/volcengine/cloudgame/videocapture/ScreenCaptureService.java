/*
 * Singleton that records the streamed screen and uploads it in multipart chunks. Building the
 * single instance starts two handler threads and creates a StreamManager bound to the first one.
 * startScreenRecord starts the multipart pull from the storage info, posts the start notifications
 * and registers a record node. That node's callback uploads each encoded MP4 chunk; on the final
 * chunk it completes the upload, clears the uploader and posts the stop notifications. The room id
 * should be set beforehand, because every notification reads it.
 */
package com.volcengine.cloudgame.videocapture;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import com.android.cloudgame.utils.log.ALogUtil;
import com.android.streamingengine.StreamManager.EncodedDataCallback;
import com.android.streamingengine.StreamManager.StreamManager;
import com.volcengine.cloudgame.tos.cloudstorage.ArchiveHandler;
import com.volcengine.cloudgame.tos.cloudstorage.tos.MultipartTosImpl;

import org.json.JSONObject;

public class ScreenCaptureService {
    private static final String TAG = "CloudDevice";

    /**
     * Eager field, so the constructor, and with it both thread starts, runs when the class is
     * first loaded.
     */
    private static final ScreenCaptureService instance = new ScreenCaptureService();
    private String mRoomId;
    private HandlerThread mHandlerThread  = new HandlerThread("GameService Engine Thread");
    private Handler mHandler;
    private HandlerThread mTrafficStatsHandlerThread = new HandlerThread("TrafficStats");
    private Handler mStatsHandler;

    private Context mContext;

    private StreamManager mStreamManager = null;

    private ScreenCaptureService(){
        // The constructor runs only once, so both null checks always pass on that single call.
        if (mHandler == null) {
            mHandlerThread.start();
            mHandler = new Handler(mHandlerThread.getLooper());

            // The StreamManager receives the engine thread's handler, tying its work to that
            // thread.
            mStreamManager = new StreamManager(mHandler);
        }
        if (mStatsHandler == null) {
            mTrafficStatsHandlerThread.start();
            mStatsHandler = new Handler(mTrafficStatsHandlerThread.getLooper());
        }
    }

    public static ScreenCaptureService getInstance(){
        return ScreenCaptureService.instance;
    }

    public String getRoomId() {
        return mRoomId;
    }

    /**
     * The callback reads this field each time it fires, so changing it mid-recording changes the
     * room id sent in the stop notifications.
     */
    public void setRoomId(String mRoomId) {
        this.mRoomId = mRoomId;
    }

    public void startScreenRecord(JSONObject tosInfo, String taskId, String callback_url){
        // A null argument only logs and returns, so no upload starts and no notification is
        // posted.
        if (tosInfo == null) {
            ALogUtil.e(TAG, "tosInfo is null");
            return;
        }

        //开始录屏
        ArchiveHandler.getInstance().startPullMultipart(tosInfo);
        MultipartTosImpl.getInstance().sendPostRequest(callback_url, "StartRecord", mRoomId, taskId, 0, null);
        MultipartTosImpl.getInstance().sendPostRequest(callback_url, "StartUpload", mRoomId, taskId, 0, null);

        // 4 * 1024 * 1024 = 4194304 is the size passed to the record node.
        mStreamManager.addRecordNode(4 *1024 * 1024, new EncodedDataCallback() {
            @Override
            public boolean onMp4DataEncoded(@NonNull byte[] mp4ByteData, int mp4ByteLen, boolean eof) {
                boolean ret = false;
                // Non-final chunks are uploaded as parts; the eof chunk instead completes the
                // multipart upload.
                if (!eof) {
                    ret = MultipartTosImpl.getInstance().uploadMultipart(mp4ByteData, mp4ByteLen);
                } else {
                    ret = MultipartTosImpl.getInstance().completeMultipartUpload(mp4ByteData, mp4ByteLen);

                    // Clearing and both stop notifications happen on eof even when completion
                    // returned false.
                    MultipartTosImpl.getInstance().clear();
                    MultipartTosImpl.getInstance().sendPostRequest(callback_url, "StopRecord", mRoomId, taskId, 0, null);
                    MultipartTosImpl.getInstance().sendPostRequest(callback_url, "StopUpload", mRoomId, taskId, 0, null);
                }
                if (ret) {
                    // This reports the full array length, not mp4ByteLen, as the byte count.
                    ScreenCaptureService.getInstance().onUploadMultipartSucceed(mp4ByteData.length);
                }
                return ret;
            }

            @Override
            public void onEncodingError(@NonNull String message) {
                ALogUtil.e(TAG, "onEncodingError " + message);
            }
        });
        ALogUtil.i(TAG, "startScreenRecord tosInfo: " + tosInfo);
    }

    public void stopScreenRecord(){
        // This only detaches the node; the stop notifications come from the eof branch of the
        // callback.
        mStreamManager.removeRecordNode();
        ALogUtil.i(TAG, "stopScreenRecord");
    }

    public void onUploadMultipartSucceed(int bytesSize) {
    }

}
