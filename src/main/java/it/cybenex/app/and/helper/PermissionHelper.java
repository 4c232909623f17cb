/*
 * Checks, requests and evaluates runtime permissions given as PermissionItem lists. Only each
 * item's permission name is used, and every request goes out under REQUEST_CODE.
 */
package it.cybenex.app.and.helper;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * Runtime permissions. Requests use code 100, the one OpenActivity.onRequestPermissionsResult
 * handles.
 */
public class PermissionHelper {
    public static final int REQUEST_CODE = 100;

    /**
     * True only when every listed permission is granted, stopping at the first one that is not; an
     * empty list gives true.
     */
    public static boolean hasPermissions(Activity activity, List<PermissionItem> permissions) {
        for(PermissionItem item : permissions) {
            if(ContextCompat.checkSelfPermission(activity, item.getPermission()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, List<PermissionItem> permissions) {
        // Names keep the list's order, which is the order the grant results come back in.
        String[] names = new String[permissions.size()];
        for(int i = 0; i < names.length; i++) {
            names[i] = permissions.get(i).getPermission();
        }
        ActivityCompat.requestPermissions(activity, names, REQUEST_CODE);
    }

    /**
     * False for an empty result too: the request was interrupted and nothing was granted.
     */
    public static boolean isAllGranted(int[] grantResults) {
        // For example, {PERMISSION_GRANTED, PERMISSION_DENIED} stops at the second entry and gives
        // false.
        for(int result : grantResults) {
            if(result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return grantResults.length > 0;
    }
}
