/*
 * Requests Android runtime permissions and reports the outcome through an OnPermission callback.
 * The caller chains with(), one or more permission() calls, then request(). request() first checks
 * the manifest, then works out which permissions are still denied. If none are denied it calls
 * back at once. Otherwise it adds a PermissionFragment, which holds the denied names, the
 * already-granted names and the callback. The fragment asks the system when it is attached, sorts
 * the grant results, calls back once and removes itself.
 */
package com.norvivel.jinniu.union.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions with a callback: a headless fragment asks and hears the answer. A
 * permission the manifest does not declare throws ManifestException.
 */
public final class XXPermissions {

    private final Activity mActivity;
    /**
     * Grows across permission() calls in the order given. Duplicates are kept.
     */
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        mPermissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(OnPermission callback) {
        // Runs before any check or prompt, so a permission missing from the manifest throws
        // ManifestException before the user sees anything.
        checkManifest();
        List<String> denied = denied(mActivity, mPermissions);
        // Below Android M, denied() never adds anything, so this branch always runs there and the
        // callback fires synchronously with every requested permission and true.
        if (denied.isEmpty()) {
            callback.hasPermission(new ArrayList<>(mPermissions), true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        // The fragment asks only for the denied names. mGranted starts as the full request minus
        // those names, so the final callback lists every permission that ends up granted.
        fragment.mPermissions = denied.toArray(new String[0]);
        fragment.mGranted = new ArrayList<>(mPermissions);
        fragment.mGranted.removeAll(denied);
        fragment.mCallback = callback;
        // Committed with state loss allowed, so the add still goes through after the activity has
        // saved its state. Attaching the fragment is what triggers the system prompt.
        mActivity.getFragmentManager().beginTransaction().add(fragment, PermissionFragment.class.getName()).commitAllowingStateLoss();
    }

    private void checkManifest() {
        try {
            PackageInfo info = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), PackageManager.GET_PERMISSIONS);
            // A manifest with no uses-permission entries gives a null array. That throws even when
            // no permissions were requested.
            if (info.requestedPermissions == null) {
                throw new ManifestException();
            }
            List<String> declared = Arrays.asList(info.requestedPermissions);
            for (String permission : mPermissions) {
                if (!declared.contains(permission)) {
                    throw new ManifestException(permission);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new ManifestException();
        }
    }

    private static List<String> denied(Activity activity, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // Runtime grants exist only from Android M on. On older versions nothing is treated as
            // denied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * Asks once when added, reports, and removes itself.
     */
    public static final class PermissionFragment extends Fragment {
        /**
         * Lets onRequestPermissionsResult ignore results that belong to other requests made by the
         * same fragment.
         */
        private static final int REQUEST_CODE = 0x3f;
        String[] mPermissions;
        List<String> mGranted;
        OnPermission mCallback;

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            // A fragment the system re-creates has null fields, because they are not saved, so it
            // asks nothing.
            if (mPermissions != null) {
                requestPermissions(mPermissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || mCallback == null) {
                return;
            }
            List<String> denied = new ArrayList<>();
            // grantResults lines up with permissions by index. An interrupted request arrives with
            // empty arrays, so denied stays empty and the callback gets hasPermission with only
            // the earlier granted names.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    mGranted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                }
            }
            if (denied.isEmpty()) {
                mCallback.hasPermission(mGranted, true);
            } else {
                boolean never = false;
                for (String permission : denied) {
                    // never becomes true if any denied permission no longer offers a rationale.
                    // For example, with two denied permissions where one returns false from
                    // shouldShowRequestPermissionRationale, never is true.
                    never |= !shouldShowRequestPermissionRationale(permission);
                }
                mCallback.noPermission(denied, never);
            }
            // The callback is cleared first, so a repeated result can't report twice, and then the
            // fragment removes itself.
            mCallback = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
