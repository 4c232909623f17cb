/*
 * First step of a pin change: a custom keypad fills a buffer of at most eight digits shown in the
 * password field, and submit accepts only a full eight-digit entry. The accepted value is parsed
 * to an int and handed with the current device to ConfirmChangePinActivity, which then takes this
 * screen's place.
 */
package it.cybenex.app.and.ui.advanced;

import android.content.Intent;
import android.os.Bundle;

import lib.android.app.ui.helper.DialogHelper;

import it.cybenex.app.and.silvelox.R;
import it.cybenex.app.and.ui.DeviceActivity;
import it.cybenex.app.and.ui.widget.Keyboard;
import it.cybenex.app.and.ui.widget.PasswordField;

public class ChangePinActivity extends DeviceActivity {
    protected PasswordField pinField;
    protected StringBuilder pinBuffer;

    private void appendDigit(int digit) {
        // Caps entry at eight digits and ignores further key presses, so the buffer length always
        // stays between zero and eight.
        if(pinBuffer.length() < 8) {
            pinBuffer.append(Integer.toString(digit));
            pinField.setPassword(pinBuffer.toString());
        }
    }

    private void deleteDigit() {
        if(pinBuffer.length() > 0) {
            pinBuffer.deleteCharAt(pinBuffer.length()-1);
            pinField.deleteChar(pinBuffer.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pin);
        setTitle(getString(R.string.changepin_title));
        showToolbar();
        pinField = findViewById(R.id.password_widget);
        Keyboard keyboard = findViewById(R.id.custom_keyboard);
        keyboard.setOnKeyboardKeyListener(new Keyboard.KeyboardListener() {
            @Override
            public void onBackspace() {
                deleteDigit();
            }

            @Override
            public void onDigit(int digit) {
                appendDigit(digit);
            }

            @Override
            public void onSubmit() {
                String s = pinBuffer.toString();
                // Since appendDigit stops at eight, this check means exactly eight digits are
                // required.
                if(s.length() < 8) {
                    DialogHelper.showMessage(ChangePinActivity.this, getString(R.string.changepin_wrong_pin), null);
                } else {
                    int pin;
                    try {
                        // Leading zeros are lost here, so "00001234" becomes 1234. Any eight-digit
                        // string fits in an int, as 99999999 is below Integer.MAX_VALUE.
                        pin = Integer.parseInt(s);
                    } catch(Exception e) {
                        DialogHelper.showMessage(ChangePinActivity.this, getString(R.string.changepin_wrong_pin), null);
                        return;
                    }
                    openConfirm(pin);
                }
            }
        });
        pinBuffer = new StringBuilder();
    }

    protected void openConfirm(int pin) {
        Intent i = new Intent(ChangePinActivity.this, ConfirmChangePinActivity.class);
        i.putExtra(DeviceActivity.ARG_CONTROL_DEVICE, getDevice());
        i.putExtra(ConfirmChangePinActivity.EXTRA_PIN, pin);
        startActivity(i);
        // Finishing removes this screen from the back stack, so going back from the confirmation
        // does not return here.
        finish();
    }
}
