package it.cybenex.app.and.ui.pairing;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import it.cybenex.app.and.silvelox.R;
import it.cybenex.app.and.ui.DeviceActivity;
import it.cybenex.app.and.ui.MainActivity;
import lib.android.app.ui.helper.DialogHelper;

/**
 * Offers to keep the PIN in "pin_ext" on this phone for the device. Afterwards it goes back when
 * "hust_go_back" is set, else on to MainActivity.
 */
public class SavePinActivity extends DeviceActivity {
    public static final String PREFS = "saved_pins";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.savepin_title));
        final int pin = getIntent().getIntExtra("pin_ext", 0);
        final boolean goBack = getIntent().getBooleanExtra("hust_go_back", false);
        DialogHelper.showConfirm(this, getString(R.string.savepin_question), getString(R.string.savepin_yes),
                getString(R.string.savepin_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(which == DialogInterface.BUTTON_POSITIVE) {
                            // One PIN per device, under the device's address
                            getSharedPreferences(PREFS, MODE_PRIVATE).edit().putInt(getDevice().getAddress(), pin).apply();
                        }
                        if(!goBack) {
                            startActivity(new Intent(SavePinActivity.this, MainActivity.class));
                        }
                        finish();
                    }
                });
    }
}
