/*
 * Opens WelcomeOpenActivity with the caller's extras plus the id of the configuration to open.
 */
package it.cybenex.app.and.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import it.cybenex.app.and.ui.open.WelcomeOpenActivity;

/**
 * Starts the open app on its welcome screen.
 */
public class OpenAppLauncher {
    public static final String EXTRA_CONFIG_ID = "extra_config_id";

    public void launch(Activity activity, long configId, Bundle extras) {
        Intent intent = new Intent(activity, WelcomeOpenActivity.class);
        if(extras != null) {
            intent.putExtras(extras);
        }
        // Put after the copied extras, so it overrides any EXTRA_CONFIG_ID they carry.
        intent.putExtra(EXTRA_CONFIG_ID, configId);
        activity.startActivity(intent);
    }
}
