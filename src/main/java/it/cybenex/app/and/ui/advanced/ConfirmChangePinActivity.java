/*
 * Second step of a pin change: it collects another eight-digit value on the same keypad, rejects
 * zero, and sends it together with the first step's value to DeviceManager.changePin. A progress
 * dialog stays up until PinSetCallback answers. A failure disconnects the device manager and
 * offers a retry dialog with the same two values; errorShown keeps it to one dialog at a time. On
 * success the callback's message leads to openSavePin, which hands the new value to
 * SavePinActivity.
 */
package it.cybenex.app.and.ui.advanced;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import lib.android.app.ui.helper.DialogHelper;
import lib.android.app.ui.helper.UiThreadHelper;

import it.cybenex.app.and.DeviceManager;
import it.cybenex.app.and.silvelox.R;
import it.cybenex.app.and.ui.DeviceActivity;
import it.cybenex.app.and.ui.pairing.SavePinActivity;
import it.cybenex.app.and.ui.widget.Keyboard;
import it.cybenex.app.and.ui.widget.PasswordField;

public class ConfirmChangePinActivity extends DeviceActivity {
    protected static final String TAG = ConfirmChangePinActivity.class.getSimpleName();
    public static String EXTRA_PIN = "arg_control_pin";

    protected PasswordField pinField;
    protected StringBuilder pinBuffer;
    protected Dialog progressDialog;
    /**
     * The value typed on the first screen, passed under EXTRA_PIN; it is 0 if the extra is
     * missing.
     */
    protected int expectedPin;
    /**
     * True while the retry dialog is open; both onSubmitFailed and PinSetCallback check it before
     * starting another failure path.
     */
    protected boolean errorShown;

    private void appendDigit(int digit) {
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
        setContentView(R.layout.activity_confirm_change_pin);
        setTitle(getString(R.string.confirmchangepin_title));
        showToolbar();
        expectedPin = getIntent().getIntExtra(EXTRA_PIN, 0);
        pinField = findViewById(R.id.password_widget);
        final Keyboard keyboard = findViewById(R.id.custom_keyboard);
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
                if(s.length() < 8) {
                    DialogHelper.showMessage(ConfirmChangePinActivity.this, getString(R.string.confirmchangepin_wrong_pin), null);
                } else {
                    int newPin;
                    try {
                        newPin = Integer.parseInt(s);
                        // "00000000" parses to 0, which is refused here; 0 is also what
                        // expectedPin falls back to when no extra was passed.
                        if(newPin == 0) {
                            DialogHelper.showMessage(ConfirmChangePinActivity.this, getString(R.string.confirmchangepin_wrong_pin), null);
                            return;
                        }
                    } catch(Exception e) {
                        DialogHelper.showMessage(ConfirmChangePinActivity.this, getString(R.string.confirmchangepin_wrong_pin), null);
                        return;
                    }
                    submitPin(expectedPin, newPin);
                }
            }
        });
        pinBuffer = new StringBuilder();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void submitPin(final int expectedPin, final int newPin) {
        UiThreadHelper.runOnUiThread(this, new Runnable() {
            @Override
            public void run() {
                // Stored so PinSetCallback can dismiss it; each of the callback's three outcomes
                // does so.
                progressDialog = DialogHelper.showProgress(ConfirmChangePinActivity.this, getString(R.string.confirmchangepin_loading));
            }
        });
        // The callback receives both values so that a failure can retry the identical request.
        DeviceManager.getInstance().changePin(ConfirmChangePinActivity.this, getDevice(), expectedPin, newPin, new PinSetCallback(ConfirmChangePinActivity.this, newPin, expectedPin));
    }

    protected void onSubmitFailed(final int expectedPin, final int newPin) {
        // Every failure path first calls disconnect on the device manager, before any retry dialog
        // appears.
        DeviceManager.getInstance().disconnect();
        if(!errorShown) {
            showRetryDialog(expectedPin, newPin);
        }
    }

    protected void showRetryDialog(final int expectedPin, final int newPin) {
        // Set while the dialog is open; answering it clears it, so a later failure shows it again.
        errorShown = true;
        DialogHelper.showConfirm(ConfirmChangePinActivity.this,
                getString(R.string.confirmchangepin_communication_error), getString(R.string.confirmchangepin_retry),
                getString(R.string.confirmchangepin_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        errorShown = false;
                        if(which == DialogInterface.BUTTON_POSITIVE) {
                            // Retry reuses the original pair, which restarts the progress dialog
                            // and the device call.
                            submitPin(expectedPin, newPin);
                        } else {
                            finish();
                        }
                    }
                });
    }

    protected void openSavePin(int pin) {
        Intent i = new Intent(ConfirmChangePinActivity.this, SavePinActivity.class);
        i.putExtra(DeviceActivity.ARG_CONTROL_DEVICE, getDevice());
        // SaveClickListener passes the new value here, not the first-step one.
        i.putExtra("pin_ext", pin);
        i.putExtra("hust_go_back", true);
        startActivity(i);
        // Replaces this screen with SavePinActivity, so going back does not return to the pin
        // entry.
        finish();
    }
}
