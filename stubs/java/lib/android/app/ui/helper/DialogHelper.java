/*
 * Shows framework dialogs the user cannot cancel; each button of a message or confirm dialog calls
 * the given listener.
 */
package lib.android.app.ui.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * Stand-in for the dialog helper of the maker's shared Android library: plain framework dialogs.
 */
public class DialogHelper {
    public static Dialog showProgress(Activity activity, String message) {
        return ProgressDialog.show(activity, null, message, true, false);
    }

    public static Dialog showAlert(Activity activity, String message, DialogInterface.OnClickListener listener) {
        return showMessage(activity, message, listener);
    }

    public static Dialog showMessage(Activity activity, String message, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(android.R.string.ok, listener).setCancelable(false).show();
    }

    public static Dialog showConfirm(Activity activity, String message, String positive, String negative,
                                     DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(positive, listener)
                .setNegativeButton(negative, listener).setCancelable(false).show();
    }
}
