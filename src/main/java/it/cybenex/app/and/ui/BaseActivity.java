/*
 * Base for the app's screens: onCreate creates an ActivityHelper that shows or hides the toolbar,
 * a Handler, and a receiver that finishes the activity when the close_base_act broadcast arrives.
 * The receiver is registered in onResume and removed in onDestroy. Only instances that have
 * resumed at least once react to sendCloseBaseBroadcast, and that includes the sending screen
 * while its receiver is registered. Subclasses add their own close receivers the same way, so one
 * broadcast can finish a whole group of open screens.
 */
package it.cybenex.app.and.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import it.cybenex.app.and.ActivityHelper;

public abstract class BaseActivity extends AppCompatActivity {
    protected Handler handler;
    protected BroadcastReceiver closeReceiver;
    protected int counter = 0;
    protected ActivityHelper helper;

    public ActivityHelper getHelper() {
        return helper;
    }

    /**
     * Shows the action bar with the up arrow; the open screens call it after setContentView.
     */
    protected void initToolbar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        showToolbar();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    protected void sendCloseBaseBroadcast() {
        Intent i = new Intent();
        i.setAction("it.cybenex.app.and.silvelox.close_base_act");
        sendBroadcast(i);
    }

    public void hideToolbar() {
        getHelper().setToolbarVisible(false);
    }

    public void showToolbar() {
        getHelper().setToolbarVisible(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new ActivityHelper(this);
        handler = new Handler();
        // Finishes this activity when the close broadcast arrives
        closeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver was never
            // registered, as when the activity is destroyed before its first onResume; the catch
            // covers that case.
            unregisterReceiver(closeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(closeReceiver, new IntentFilter("it.cybenex.app.and.silvelox.close_base_act"));
    }
}
