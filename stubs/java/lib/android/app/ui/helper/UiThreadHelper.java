package lib.android.app.ui.helper;

import android.app.Activity;

/**
 * Stand-in for the UI thread helper of the maker's shared Android library.
 */
public class UiThreadHelper {
    public static void runOnUiThread(Activity activity, Runnable runnable) {
        activity.runOnUiThread(runnable);
    }
}
