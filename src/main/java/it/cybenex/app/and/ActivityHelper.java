package it.cybenex.app.and;

import androidx.appcompat.app.ActionBar;

import it.cybenex.app.and.ui.BaseActivity;

/**
 * Per-screen helper made by BaseActivity.onCreate and reached through BaseActivity.getHelper().
 */
public class ActivityHelper {
    protected final BaseActivity activity;

    public ActivityHelper(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows or hides the action bar of the screen.
     */
    public void setToolbarVisible(boolean visible) {
        ActionBar actionBar = activity.getSupportActionBar();
        if(visible) {
            actionBar.show();
        } else {
            actionBar.hide();
        }
    }
}
