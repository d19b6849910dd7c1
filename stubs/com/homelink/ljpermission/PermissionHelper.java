/*
 * Stand-in for Lianjia's runtime-permission helper (com.homelink.ljpermission), an in-house
 * library that no registry serves. It asks Android for real: the permissions not yet granted are
 * requested from the system through the activity (its ActivityResultRegistry, or a headless
 * framework fragment for a plain Activity), and the callback gets the granted and the refused
 * lists. Both builder forms the code uses (request(..).setCallback, with(..).callback) and the
 * settings shortcuts are here.
 */
package com.homelink.ljpermission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class PermissionHelper {

    public interface PermissionCallback {
        void onPermissionResult(List<String> acceptedPermissions, List<String> blockedPermissions);
    }

    private static final AtomicInteger SEQ = new AtomicInteger();
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();
    private PermissionCallback callback;

    private PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static PermissionHelper with(Activity activity) {
        return new PermissionHelper(activity);
    }

    public static PermissionHelper request(Activity activity) {
        return new PermissionHelper(activity);
    }

    public PermissionHelper permissions(String... names) {
        if (names != null) {
            permissions.addAll(Arrays.asList(names));
        }
        return this;
    }

    public PermissionHelper permissions(List<String> names) {
        if (names != null) {
            permissions.addAll(names);
        }
        return this;
    }

    public PermissionHelper permission(String name) {
        return permissions(name);
    }

    public PermissionHelper requestPermission(String name) {
        return permissions(name);
    }

    public PermissionHelper requestPermissions(String[] names) {
        return permissions(names);
    }

    public PermissionHelper callback(PermissionCallback cb) {
        this.callback = cb;
        return this;
    }

    public PermissionHelper setCallback(PermissionCallback cb) {
        return callback(cb);
    }

    /** Granted ones are answered at once; the rest are asked from the system. */
    public void begin() {
        final List<String> granted = new ArrayList<>();
        final List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (hasPermission(activity, p)) {
                granted.add(p);
            } else {
                missing.add(p);
            }
        }
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            deliver(granted, missing.isEmpty() ? new ArrayList<String>() : missing);
            return;
        }
        String[] ask = missing.toArray(new String[0]);
        if (activity instanceof ComponentActivity) {
            final ActivityResultLauncher<?>[] holder = new ActivityResultLauncher<?>[1];
            ActivityResultLauncher<String[]> launcher = ((ComponentActivity) activity).getActivityResultRegistry()
                    .register("ljpermission#" + SEQ.incrementAndGet(), new ActivityResultContracts.RequestMultiplePermissions(),
                            new ActivityResultCallback<Map<String, Boolean>>() {
                                @Override
                                public void onActivityResult(Map<String, Boolean> result) {
                                    holder[0].unregister();
                                    sort(granted, missing, result);
                                }
                            });
            holder[0] = launcher;
            launcher.launch(ask);
        } else {
            FragmentManager fm = activity.getFragmentManager();
            RequestFragment f = new RequestFragment();
            f.helper = this;
            f.granted = granted;
            f.asked = missing;
            fm.beginTransaction().add(f, "ljpermission#" + SEQ.incrementAndGet()).commitNowAllowingStateLoss();
            f.requestPermissions(ask, 0x4c4a);
        }
    }

    private void sort(List<String> granted, List<String> asked, Map<String, Boolean> result) {
        List<String> accepted = new ArrayList<>(granted);
        List<String> blocked = new ArrayList<>();
        for (String p : asked) {
            Boolean ok = result == null ? null : result.get(p);
            if (ok != null && ok) {
                accepted.add(p);
            } else {
                blocked.add(p);
            }
        }
        deliver(accepted, blocked);
    }

    private void deliver(List<String> accepted, List<String> blocked) {
        if (callback != null) {
            callback.onPermissionResult(accepted, blocked);
        }
    }

    /** Headless fragment that receives the system's answer for a plain Activity. */
    public static class RequestFragment extends Fragment {
        PermissionHelper helper;
        List<String> granted;
        List<String> asked;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
            java.util.HashMap<String, Boolean> result = new java.util.HashMap<>();
            for (int i = 0; i < names.length && i < grantResults.length; i++) {
                result.put(names[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
            }
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (helper != null) {
                helper.sort(granted, asked, result);
            }
        }
    }

    public static boolean hasPermission(Context context, String... names) {
        if (context == null || names == null) {
            return false;
        }
        for (String p : names) {
            if (context.checkPermission(p, android.os.Process.myPid(), android.os.Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermissions(Context context, List<String> names) {
        return names != null && hasPermission(context, names.toArray(new String[0]));
    }

    public static boolean shouldShowRationale(Activity activity, String name) {
        return activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && activity.shouldShowRequestPermissionRationale(name);
    }

    private static Intent settingsIntent(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
    }

    public static void openAppSettings(Context context) {
        openSettings(context);
    }

    public static void openSettings(Context context) {
        Intent intent = settingsIntent(context);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openSettings(Context context, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(settingsIntent(context), requestCode);
        } else {
            openSettings(context);
        }
    }

    public static void openSettingsForResult(Activity activity, int requestCode) {
        openSettings(activity, requestCode);
    }
}
