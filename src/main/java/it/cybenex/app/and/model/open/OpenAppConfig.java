/*
 * Loads and saves one OpenAppConfiguration in private shared preferences. get builds a fresh
 * instance from whatever is stored, and setConfig writes both the preferences and this instance's
 * in-memory copy.
 */
package it.cybenex.app.and.model.open;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored open app configuration, kept in shared preferences across restarts.
 */
public class OpenAppConfig {
    protected static final String PREFS = "open_app_config";
    protected static final String KEY_ID = "id";
    protected static final String KEY_PRIMARY_COLOR = "primary_color";
    protected static final String KEY_LOGO_IMAGE_URL = "logo_image_url";

    protected OpenAppConfiguration config;

    public static OpenAppConfig get(Context context) {
        OpenAppConfig openAppConfig = new OpenAppConfig();
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The id key alone decides whether a configuration counts as stored; missing colour or
        // logo keys then read as null.
        if(prefs.contains(KEY_ID)) {
            openAppConfig.config = new OpenAppConfiguration(prefs.getLong(KEY_ID, 0L),
                    prefs.getString(KEY_PRIMARY_COLOR, null), prefs.getString(KEY_LOGO_IMAGE_URL, null));
        }
        return openAppConfig;
    }

    /**
     * apply writes to disk asynchronously, but a later get in the same process already sees the
     * new values.
     */
    public void setConfig(Context context, OpenAppConfiguration config) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putLong(KEY_ID, config.getId())
                .putString(KEY_PRIMARY_COLOR, config.getPrimaryColor())
                .putString(KEY_LOGO_IMAGE_URL, config.getLogoImageUrl())
                .apply();
        this.config = config;
    }

    /**
     * False until get found a stored id or setConfig has run on this instance.
     */
    public boolean isConfigLoaded() {
        return config != null;
    }

    public OpenAppConfiguration getConfig() {
        return config;
    }
}
