/*
 * Narrows the device screen to a DeviceDory and adds a third receiver that finishes it on
 * close_dory_act, registered on resume and removed on destroy like the inherited ones, so
 * sendCloseDoryBroadcast finishes only screens of this branch.
 */
package it.cybenex.app.and.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import it.cybenex.app.and.model.DeviceDory;

public abstract class DoryActivity extends DeviceActivity {
    protected BroadcastReceiver doryReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doryReceiver = new BroadcastReceiver() {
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
            unregisterReceiver(doryReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(doryReceiver, new IntentFilter("it.cybenex.app.and.silvelox.close_dory_act"));
    }

    protected void sendCloseDoryBroadcast() {
        Intent i = new Intent();
        i.setAction("it.cybenex.app.and.silvelox.close_dory_act");
        sendBroadcast(i);
    }

    protected DeviceDory getDory() {
        // Throws ClassCastException if the device extra held another ControlDevice type, and
        // returns null when no device was passed.
        return (DeviceDory) getDevice();
    }
}
