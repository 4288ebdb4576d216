/*
 * Runs a runtime permission request as a chain: with(activity), then requestCode, isDebug and
 * permissions, then request. Permissions that are already granted are not asked for again. The
 * activity's own onRequestPermissionsResult or onActivityResult must forward to this same instance
 * so that the stored request code and permission list match. The activity must also implement
 * IPermissionsCallback, because results are delivered by casting it.
 */
package com.norvivel.jinniu.union.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions on behalf of an activity that implements IPermissionsCallback, which
 * hears the result.
 */
public class PermissionsUtil {

    private static final String TAG = "PermissionsUtil";
    private final Activity mActivity;
    private int mRequestCode;
    private boolean mDebug;
    /**
     * Empty by default, so calling request with no permissions set reports granted at once with an
     * empty array.
     */
    private String[] mPermissions = new String[0];

    public interface IPermissionsCallback {
        void onPermissionsGranted(int requestCode, String... permission);

        void onPermissionsDenied(int requestCode, String... permission);
    }

    private PermissionsUtil(Activity activity) {
        mActivity = activity;
    }

    public static PermissionsUtil with(Activity activity) {
        return new PermissionsUtil(activity);
    }

    public PermissionsUtil requestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public PermissionsUtil isDebug(boolean debug) {
        mDebug = debug;
        return this;
    }

    public PermissionsUtil permissions(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    public PermissionsUtil request() {
        // When everything is already granted, the callback fires synchronously inside request;
        // otherwise only the missing permissions go to the system dialog.
        List<String> denied = denied();
        if (denied.isEmpty()) {
            callback().onPermissionsGranted(mRequestCode, mPermissions);
        } else {
            ActivityCompat.requestPermissions(mActivity, denied.toArray(new String[0]), mRequestCode);
        }
        return this;
    }

    private List<String> denied() {
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private IPermissionsCallback callback() {
        // A ClassCastException is thrown here if the activity does not implement
        // IPermissionsCallback.
        return (IPermissionsCallback) mActivity;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results carrying any other request code are ignored.
        if (requestCode != mRequestCode) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission without a matching grant result counts as denied. If both arrays are
            // empty, denied stays empty and the granted callback fires with an empty array.
            if (grantResults.length <= i || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (mDebug) {
            Log.i(TAG, "denied: " + denied);
        }
        if (denied.isEmpty()) {
            // Granted reports the permissions the dialog asked for, which can be fewer than
            // mPermissions when some were granted earlier.
            callback().onPermissionsGranted(mRequestCode, permissions);
        } else {
            callback().onPermissionsDenied(mRequestCode, denied.toArray(new String[0]));
        }
    }

    /**
     * Back from the settings screen: the permissions are checked again.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode) {
            return;
        }
        // Rechecks every permission in mPermissions against the current grant state, so changes
        // made on the settings screen are picked up.
        List<String> denied = denied();
        if (denied.isEmpty()) {
            callback().onPermissionsGranted(mRequestCode, mPermissions);
        } else {
            callback().onPermissionsDenied(mRequestCode, denied.toArray(new String[0]));
        }
    }
}
