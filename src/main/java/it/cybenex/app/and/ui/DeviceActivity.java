/*
 * Adds a device to the base screen: onCreate reads the ControlDevice passed under
 * ARG_CONTROL_DEVICE and sets up a second receiver that finishes the activity on close_device_act.
 * Because super.onCreate runs first, the base helper and close receiver stay in place. A device
 * screen therefore closes on either the base or the device broadcast, while screens outside this
 * branch ignore the device one.
 */
package it.cybenex.app.and.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import it.cybenex.app.and.model.ControlDevice;

public abstract class DeviceActivity extends BaseActivity {
    public static String ARG_CONTROL_DEVICE = "arg_control_device";

    protected ControlDevice device;
    protected BroadcastReceiver deviceReceiver;

    protected void sendCloseDeviceBroadcast() {
        Intent i = new Intent();
        i.setAction("it.cybenex.close_device_act");
        sendBroadcast(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the starting intent carries no such extra; the pin screens forward the current
        // device under this key.
        device = (ControlDevice) getIntent().getSerializableExtra(ARG_CONTROL_DEVICE);
        deviceReceiver = new BroadcastReceiver() {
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
            unregisterReceiver(deviceReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(deviceReceiver, new IntentFilter("it.cybenex.close_device_act"));
    }

    public ControlDevice getDevice() {
        return device;
    }

    protected void setDevice(ControlDevice device) {
        this.device = device;
    }
}
