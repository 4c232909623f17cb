package common.android.tools.log;

import android.util.Log;

/**
 * Stand-in for the logger of the maker's shared Android tools: Android's log.
 */
public class Logger {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
