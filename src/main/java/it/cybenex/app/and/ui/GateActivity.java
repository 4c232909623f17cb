/*
 * Narrows the device screen to a DeviceSolo and adds its own receiver for close_gate_act,
 * registered on resume and removed on destroy, so sendCloseGateBroadcast finishes only screens of
 * this branch while base and device broadcasts still close them too.
 */
package it.cybenex.app.and.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import it.cybenex.app.and.model.DeviceSolo;

public abstract class GateActivity extends DeviceActivity {
    protected BroadcastReceiver gateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gateReceiver = new BroadcastReceiver() {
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
            unregisterReceiver(gateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(gateReceiver, new IntentFilter("it.cybenex.app.and.silvelox.close_gate_act"));
    }

    protected void sendCloseGateBroadcast() {
        Intent i = new Intent();
        i.setAction("it.cybenex.app.and.silvelox.close_gate_act");
        sendBroadcast(i);
    }

    protected DeviceSolo getGate() {
        // The cast fails with ClassCastException when the passed device is not a DeviceSolo; a
        // missing device gives null.
        return (DeviceSolo) getDevice();
    }
}
