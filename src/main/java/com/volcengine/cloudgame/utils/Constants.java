/*
 * Integer codes shared across the streaming session, grouped by direction: event types sent from
 * client through server to user, command types sent back the other way, user status and offline
 * reasons, and result codes. The same number can appear in several groups, for example 0 is
 * EVENT_TYPE_TOUCH, CMD_INPUT_START, USER_STATUS_JOINED_ROOM and OFFLINE_FOR_CRASH, so a value
 * only has meaning together with its group. The one method turns input event types into short
 * labels for logging.
 */
package com.volcengine.cloudgame.utils;

public class Constants {
    public static final  String TAG = "ByteStreamingSDK";

    //client --- > server ---> user
    public static final int EVENT_TYPE_TOUCH = 0;
    public static final int EVENT_TYPE_KEY = 1;
    public static final int EVENT_TYPE_SENSORS = 2;
    public static final int EVENT_TYPE_INPUTMETHOD = 3;
    public static final int EVENT_TYPE_ORIENTATION = 4;
    public static final int EVENT_TYPE_MSGSDK = 5;
    public static final int EVENT_TYPE_APP_MANAGER = 6;
    public static final int EVENT_TYPE_USEROFFLINE = 7;
    public static final int EVENT_TYPE_USERPAUSE = 8;
    public static final int EVENT_TYPE_USERRESUME = 9;
    public static final int EVENT_TYPE_GDAP_JOYSTICK = 10;
    public static final int EVENT_TYPE_STARTUP = 11;
    public static final int EVENT_TYPE_LOCATION = 12;
    public static final int EVENT_TYPE_KEYBOARD = 13;
    public static final int EVENT_TYPE_MOUSE = 14;
    public static final int EVENT_TYPE_CAMERA = 15;
    public static final int EVENT_TYPE_CONTACTS = 16;
    public static final int EVENT_TYPE_CLIPBOARD = 17;
    /**
     * Event values are not contiguous: 18 and 19 are skipped, then the sequence jumps to 20, 21,
     * 50 and 60.
     */
    public static final int EVENT_TYPE_CLARITY_INDEX = 20;
    public static final int EVENT_TYPE_MSG_CHANNEL = 21;
    public static final int EVENT_TYPE_STREAMING_PARAMETER = 50;
    public static final int EVENT_TYPE_GALLERY = 60;
    /**
     * The hex values are 253, 254, 255, 256 and 512, so they sit above every decimal event code.
     */
    public static final int EVENT_TYPE_SUPPORT_PB = 0xFD;
    public static final int EVENT_TYPE_HOSTSTATISTICS = 0xFE;
    public static final int EVENT_TEST_DELAY = 0xFF;
    public static final int EVENT_TEST_NET = 0x100;
    public static final int EVENT_TYPE_GENERAL_PURPOSE = 0x200;

    //user-->server--->client
    public static final int CMD_INPUT_START  = 0;
    public static final int CMD_INPUT_SHOW = 1;
    public static final int CMD_INPUT_DESTROY = 2;
    public static final int CMD_ORIENTATION_IND = 3;
    public static final int CMD_MSGSDK = 5;
    public static final int CMD_VIBRATOR_START = 6;
    public static final int CMD_VIBRATOR_STOP = 7;
    public static final int CMD_GAME_OVERDUE = 8;
    public static final int CMD_START_LOCATION_REQUEST = 9;
    public static final int CMD_STOP_LOCATION_REQUEST = 10;
    public static final int CMD_OPEN_CAMERA = 11;
    public static final int CMD_AUD_UPSTREAM = 12;
    public static final int CMD_MOUSE_STATE = 13;
    public static final int CMD_KEYBOARD_STATE = 14;
    public static final int CMD_CONTACT = 15;
    public static final int CMD_CLIPBOARD = 16;
    public static final int CMD_DEVICE_STATUS = 18;
    public static final int CMD_CLARITY_INDEX = 20;
    public static final int CMD_STREAMING_PARAMETER = 50;
    /**
     * Same value, 512, as EVENT_TYPE_GENERAL_PURPOSE in the other direction.
     */
    public static final int CMD_GENERAL_PURPOSE = 0x200;

    public static final int USER_STATUS_JOINED_ROOM = 0;
    public static final int USER_STATUS_LEAVE_ROOM = 1;
    public static final int USER_STATUS_CLOSE = 2;
    public static final int USER_STATUS_START_UP = 3;
    /**
     * Offline reasons skip 2, so the only values are 0, 1, 3 and 4.
     */
    public static final int OFFLINE_FOR_CRASH   =  0;
    public static final int OFFLINE_FOR_OVERDUE =  1;
    public static final int OFFLINE_FOR_TIMEOUT =  3;
    public static final int OFFLINE_FOR_RESET =  4;

    public static final int STATUS_NAVIGATIONBAR = 1;
    public static final int STATUS_STATUSBAR     = 2;
    /**
     * The product is computed in int arithmetic, giving 300000, and then widened to long; this is
     * far below the int limit, so it does not overflow.
     */
    public static final long DEFAULT_TIMEOUT = 5 * 60 * 1000;
    public static final boolean DISABLE_PUSH_BLACK_FRAME = false;

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILED = 1;
    public static final int RESULT_PARAMETER_ERROR = 2;

    /**
     * Only eight event types have labels: touch, key, sensors, orientation, joystick, keyboard,
     * mouse and input method. Every other code falls to the default branch, so 14 gives "mouse"
     * while 12 (location) or 0x200 gets the fallback label.
     */
    public static String userInputEventTypeToString(int opType){
        switch (opType){
            case EVENT_TYPE_TOUCH:
                return "touch";
            case EVENT_TYPE_KEY:
                return "key";
            case EVENT_TYPE_SENSORS:
                return "sensrs";
            case EVENT_TYPE_ORIENTATION:
                return "orientation";
            case EVENT_TYPE_GDAP_JOYSTICK:
                return "gdap";
            case EVENT_TYPE_KEYBOARD:
                return "keyboard";
            case EVENT_TYPE_MOUSE:
                return "mouse";
            case EVENT_TYPE_INPUTMETHOD:
                return "inputmethod";
            default:
                return "unknow";
        }
    }
}
