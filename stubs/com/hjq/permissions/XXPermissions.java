// Stand-in for com.hjq.permissions.XXPermissions (not served by a registry here): asks Android for runtime permissions and calls back as Android answers.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class XXPermissions {

    private static final AtomicInteger NEXT_KEY = new AtomicInteger();
    private static final List<String> BLUETOOTH_RUNTIME = Arrays.asList(Permission.Group.BLUETOOTH);

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String permission) {
        if (!permissions.contains(permission)) {
            permissions.add(permission);
        }
        return this;
    }

    public XXPermissions permission(String[] permissions) {
        for (String permission : permissions) {
            permission(permission);
        }
        return this;
    }

    /**
     * Calls back at once when every permission is already granted; otherwise asks Android for the
     * missing ones through the activity and calls back with its answer. A context that is no
     * activity cannot ask, so it is answered from the current grants.
     */
    public void request(OnPermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty() || !(context instanceof ComponentActivity)) {
            answer(missing, callback);
            return;
        }
        ComponentActivity activity = (ComponentActivity) context;
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register(
                "com.hjq.permissions#" + NEXT_KEY.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    launcher[0].unregister();
                    List<String> denied = new ArrayList<>();
                    for (String permission : permissions) {
                        if (!isGranted(permission) && !Boolean.TRUE.equals(result.get(permission))) {
                            denied.add(permission);
                        }
                    }
                    answer(denied, callback);
                });
        launcher[0].launch(missing.toArray(new String[0]));
    }

    /** Opens the app's settings page, where the user can grant the given permissions by hand. */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    private boolean isGranted(String permission) {
        // Below Android 12 the Bluetooth permissions are granted at install time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && BLUETOOTH_RUNTIME.contains(permission)) {
            return true;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void answer(List<String> denied, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>(permissions);
        granted.removeAll(denied);
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            boolean never = false;
            if (context instanceof Activity) {
                for (String permission : denied) {
                    never |= !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
                }
            }
            callback.onDenied(denied, never);
        }
    }
}
