// Stand-in for XXPermissions (not served by any registry here): checks permissions with
// ContextCompat.checkSelfPermission and, from a FragmentActivity, asks for the missing ones through
// a headless fragment and ActivityResultContracts.RequestMultiplePermissions, then reports the
// outcome to OnPermissionCallback. From any other context it reports the current grant state.
package com.hjq.permissions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String permission) {
        if (permission != null && !permissions.contains(permission)) {
            permissions.add(permission);
        }
        return this;
    }

    public XXPermissions permission(List<String> list) {
        if (list != null) {
            for (String p : list) {
                permission(p);
            }
        }
        return this;
    }

    public void request(OnPermissionCallback callback) {
        if (callback == null || permissions.isEmpty()) {
            return;
        }
        List<String> requested = new ArrayList<>(permissions);
        Activity activity = findActivity(context);
        if (isGranted(context, requested) || !(activity instanceof FragmentActivity)) {
            dispatch(context, activity, requested, callback, false);
            return;
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        if (activity.isFinishing() || fm.isStateSaved()) {
            dispatch(context, activity, requested, callback, false);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.setup(requested, callback);
        fm.beginTransaction().add(fragment, PermissionFragment.class.getName()).commitNowAllowingStateLoss();
    }

    public static boolean isGranted(Context context, List<String> permissions) {
        for (String p : permissions) {
            if (!isGranted(context, p)) {
                return false;
            }
        }
        return true;
    }

    static boolean isGranted(Context context, String permission) {
        // Scoped storage (Android 11+): the write permission no longer grants anything and can
        // no longer be granted, so it is counted as held.
        if (Permission.WRITE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= 30) {
            return true;
        }
        // Before Android 10 there is no separate background location permission: foreground
        // location covers it.
        if (Permission.ACCESS_BACKGROUND_LOCATION.equals(permission) && Build.VERSION.SDK_INT < 29) {
            return isGranted(context, Permission.ACCESS_FINE_LOCATION)
                    || isGranted(context, Permission.ACCESS_COARSE_LOCATION);
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Opens the app's system settings page, where the user can grant the permissions by hand. */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    /** Splits the permissions into granted and denied ones and calls the callback. */
    static void dispatch(Context context, Activity activity, List<String> requested,
                         OnPermissionCallback callback, boolean asked) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String p : requested) {
            if (isGranted(context, p)) {
                granted.add(p);
            } else {
                denied.add(p);
                // After a request, a denied permission that needs no rationale was denied for good.
                if (asked && activity != null
                        && !ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                    never = true;
                }
            }
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, never);
        }
    }

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
