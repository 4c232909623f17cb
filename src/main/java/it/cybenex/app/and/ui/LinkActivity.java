/*
 * Device screen for a DeviceLink that also receives a second ControlDevice, read from
 * ARG_DEVICE_TARGET into target alongside the one from ARG_CONTROL_DEVICE. Its own receiver
 * finishes it on close_link_act, in addition to the base and device receivers inherited from the
 * parent classes.
 */
package it.cybenex.app.and.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import it.cybenex.app.and.model.ControlDevice;
import it.cybenex.app.and.model.link.DeviceLink;

public abstract class LinkActivity extends DeviceActivity {
    public static String ARG_DEVICE_TARGET = "arg_device_target";

    protected BroadcastReceiver linkReceiver;
    protected ControlDevice target;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate, so device is already set by then; null when the intent has no
        // target extra.
        target = (ControlDevice) getIntent().getSerializableExtra(ARG_DEVICE_TARGET);
        linkReceiver = new BroadcastReceiver() {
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
            unregisterReceiver(linkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(linkReceiver, new IntentFilter("it.cybenex.app.and.silvelox.close_link_act"));
    }

    protected void sendCloseLinkBroadcast() {
        Intent i = new Intent();
        i.setAction("it.cybenex.app.and.silvelox.close_link_act");
        sendBroadcast(i);
    }

    protected DeviceLink getLink() {
        // ClassCastException if the main device is not a DeviceLink.
        return (DeviceLink) getDevice();
    }
}
