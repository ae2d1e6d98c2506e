/*
 * Asks for runtime permissions and reports a map of each permission to whether it is granted.
 * requestPermission checks current grants and answers at once when all are held. Otherwise it
 * shows an optional rationale, then adds a headless PermissionFragment that makes the system
 * request from onStart and removes itself when the result arrives. The host activity must be a
 * FragmentActivity.
 */
package com.calletro.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for runtime permissions and answers the listener with each permission's grant, through a
 * fragment without a view that receives the system's result.
 */
public class PermissionsUtil {

    private static final int REQUEST_CODE = 7001;

    public interface PermissionRequestListener {
        void onPermissionResponse(Map<String, Boolean> permissions);
    }

    /**
     * Already granted permissions are answered at once; otherwise the rationale (the localized
     * text of rationaleKey) is shown first when the system says it should be.
     */
    public static void requestPermission(final Activity activity, final String[] permissions, String rationaleKey,
                                         final PermissionRequestListener listener) {
        Map<String, Boolean> granted = new HashMap<>();
        boolean allGranted = true;
        boolean showRationale = false;
        // For example, with camera granted and location not, the map holds true and false,
        // allGranted is false, and the system is asked again for both.
        for (String permission : permissions) {
            boolean isGranted = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            granted.put(permission, isGranted);
            allGranted &= isGranted;
            // One permission needing a rationale is enough to show the dialog.
            showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        if (allGranted) {
            listener.onPermissionResponse(granted);
        } else if (showRationale) {
            new AlertDialog.Builder(activity)
                    .setMessage(StringUtil.getTextFromKey(rationaleKey))
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> request(activity, permissions, listener))
                    .show();
        } else {
            request(activity, permissions, listener);
        }
    }

    /**
     * Casts to FragmentActivity; commitNowAllowingStateLoss attaches the fragment immediately,
     * even after state was saved.
     */
    private static void request(Activity activity, String[] permissions, PermissionRequestListener listener) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.listener = listener;
        fragment.permissions = permissions;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, "permissions").commitNowAllowingStateLoss();
    }

    public static class PermissionFragment extends Fragment {

        PermissionRequestListener listener;
        String[] permissions;

        @Override
        public void onStart() {
            super.onStart();
            // Clearing permissions means a later onStart, such as after returning from the
            // background, does not ask again.
            if (permissions != null) {
                requestPermissions(permissions, REQUEST_CODE);
                permissions = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] requested, @NonNull int[] grantResults) {
            Map<String, Boolean> result = new HashMap<>();
            for (int i = 0; i < requested.length; i++) {
                result.put(requested[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
            }
            // The fragment removes itself before answering, so each request leaves none behind.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // A fragment the system recreated has no listener, so such a result is dropped.
            if (listener != null) {
                listener.onPermissionResponse(result);
            }
        }
    }
}
