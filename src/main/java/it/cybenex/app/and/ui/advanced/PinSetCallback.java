/*
 * Receives the outcome of DeviceManager.changePin for ConfirmChangePinActivity and reads its
 * progressDialog and errorShown fields directly. Every outcome first dismisses the progress
 * dialog. Success shows a message whose button opens the save-pin screen, a false result or an
 * error goes to onSubmitFailed, and cancellation is handed back to DeviceManager.
 */
package it.cybenex.app.and.ui.advanced;

import common.android.tools.log.Logger;
import lib.android.app.ui.helper.DialogHelper;

import it.cybenex.app.and.DeviceManager;
import it.cybenex.app.and.model.ControlDevice;
import it.cybenex.app.and.silvelox.R;

class PinSetCallback implements DeviceManager.DeviceCallback<Boolean> {
    final ConfirmChangePinActivity activity;
    final int newPin, expectedPin;

    PinSetCallback(ConfirmChangePinActivity activity, int newPin, int expectedPin) {
        this.activity = activity;
        this.newPin = newPin;
        this.expectedPin = expectedPin;
    }

    @Override
    public void onCancelled() {
        activity.progressDialog.dismiss();
        // Cancellation skips the retry path and is passed to DeviceManager together with the
        // screen and its device.
        DeviceManager.getInstance().onOperationCancelled(activity, activity.getDevice());
    }

    @Override
    public void onResult(ControlDevice device, Boolean result) {
        activity.progressDialog.dismiss();
        if(result) {
            Logger.debug(ConfirmChangePinActivity.TAG, "pin set");
            DialogHelper.showMessage(activity, activity.getString(R.string.confirmchangepin_success),
                    new SaveClickListener(this));
        } else {
            // A false result is treated like an error and offers a retry.
            if(!activity.errorShown) {
                activity.onSubmitFailed(expectedPin, newPin);
            }
        }
    }

    @Override
    public void onError() {
        activity.progressDialog.dismiss();
        if(!activity.errorShown) {
            activity.onSubmitFailed(expectedPin, newPin);
        }
    }
}
