package com.evlavo.champion.helpers;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.evlavo.champion.utils.LogUtil;

import java.util.ArrayList;

public class PermissionsHelper {
    /**
     * The activity must pass its onRequestPermissionsResult arguments to handlePermissionsResult.
     * Results with any other request code are ignored there.
     */
    private static final int PERMISSION_REQUEST_CODE = 43;

    private Activity mActivity;
    private PermissionRequestCallback mCallback;

    public PermissionsHelper(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * When any permission is missing, the whole list is requested and the answer arrives later
     * through handlePermissionsResult; otherwise the callback runs at once with true and null.
     * Only one callback is kept, so a second request before the result replaces the first.
     */
    public void confirmPermissions(PermissionRequestCallback callback, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!mActivity.isFinishing()) {
                boolean requestPermission = false;
                // find permission that not granted
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                        requestPermission = true;
                        break;
                    }
                }

                if (requestPermission) {
                    // set callback
                    mCallback = callback;

                    // request these permissions
                    mActivity.requestPermissions(permissions, PERMISSION_REQUEST_CODE);

                    // don't do here call back, do it later on results with actual result
                    return;
                }
            }
        }

        // if we got this point e.g. if no permission was actually needed, just return true
        callback.onRequestResults(true, null);
    }

    public boolean hasPermissions(String... permissions) {
        // for android 6+ else permissions are passed on installation
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        boolean permissionGranted = true;
        if (!mActivity.isFinishing()) {
            // Every permission is checked with no early exit, and any missing one makes the result
            // false.
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = false;
                }
            }
        }

        LogUtil.i("Has permission = " + permissionGranted);
        return permissionGranted;
    }

    public void handlePermissionsResult(int requestCode, String[] permissions,
                                        int[] grantResults) {

        if (requestCode == PERMISSION_REQUEST_CODE) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0) {
                // find denied permissions
                ArrayList<String> deniedPermissions = new ArrayList<>();
                // permissions and grantResults are paired by index.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.add(permissions[i]);
                    }
                }

                if (mCallback != null) {
                    // no denied permission means all permissions granted
                    mCallback.onRequestResults(deniedPermissions.isEmpty(), deniedPermissions);
                }
            } else if (mCallback != null) {
                // permission denied at all, set all as such
                mCallback.onRequestResults(false, null);
            }
        }
    }

    /**
     * deniedPermissions is null when the request was cancelled or no request was needed, so
     * implementations must check it before use.
     */
    public interface PermissionRequestCallback {
        /**
         * requestedPermissionsGranted is true if all requested permissions were granted,
         * deniedPermissions holds the denied ones
         */
        void onRequestResults(boolean requestedPermissionsGranted, ArrayList<String> deniedPermissions);
    }
}
