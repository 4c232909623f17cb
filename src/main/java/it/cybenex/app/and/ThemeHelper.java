package it.cybenex.app.and;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Keeps the open app's primary colour for the screens that follow.
 */
public class ThemeHelper {
    protected static final String PREFS = "theme";
    protected static final String KEY_PRIMARY_COLOR = "primary_color";
    protected static final String DEFAULT_PRIMARY_COLOR = "#3F51B5";

    /**
     * Keeps color ("#RRGGBB") and paints the activity's action bar with it. A malformed color
     * throws IllegalArgumentException and nothing is kept.
     */
    public static void applyPrimaryColor(Activity activity, String color) {
        int parsed = Color.parseColor(color);
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_PRIMARY_COLOR, color).apply();
        ((AppCompatActivity) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(parsed));
    }

    /**
     * The kept primary colour, or the default one before any configuration.
     */
    public static int getPrimaryColor(Context context) {
        return Color.parseColor(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY_PRIMARY_COLOR, DEFAULT_PRIMARY_COLOR));
    }
}
