/*
 * Click handler for the success message: whichever button is pressed, it opens the save-pin screen
 * with the new value kept by the callback.
 */
package it.cybenex.app.and.ui.advanced;

import android.content.DialogInterface;

class SaveClickListener implements DialogInterface.OnClickListener {
    final PinSetCallback callback;

    SaveClickListener(PinSetCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.activity.openSavePin(callback.newPin);
    }
}
