// Stand-in for the device's ALogUtil: logs through android.util.Log.
package com.android.cloudgame.utils.log;

import android.util.Log;

public class ALogUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
