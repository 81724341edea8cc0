// Small replacement for MPermissions: runtime permissions answered through <Target>$$PermissionProxy.
package com.zhy.m.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.HashSet;
import java.util.Set;

public final class MPermissions {
    // "<target identity>:<code>" of requests sent to Android and not answered yet; a repeated forward finds none
    private static final Set<String> PENDING = new HashSet<>();

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        if (held(activity, permissions)) answer(activity, requestCode, true);
        else {
            PENDING.add(key(activity, requestCode));
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    @SuppressWarnings("deprecation")
    public static void requestPermissions(Fragment fragment, int requestCode, String... permissions) {
        if (held(fragment.requireContext(), permissions)) answer(fragment, requestCode, true);
        else {
            PENDING.add(key(fragment, requestCode));
            fragment.requestPermissions(permissions, requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        result(activity, requestCode, grantResults);
    }

    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
        result(fragment, requestCode, grantResults);
    }

    private static void result(Object target, int requestCode, int[] grantResults) {
        // Unlike MPermissions, which answers every forwarded result, this drops any result with no
        // pending request for the same target and code.
        if (!PENDING.remove(key(target, requestCode))) return;
        // Empty grantResults counts as denied here; MPermissions, finding no denied entry, would
        // answer it as granted.
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) granted &= r == PackageManager.PERMISSION_GRANTED;
        answer(target, requestCode, granted);
    }

    private static String key(Object target, int requestCode) {
        return System.identityHashCode(target) + ":" + requestCode;
    }

    private static boolean held(Context context, String[] permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private static void answer(Object target, int requestCode, boolean granted) {
        PermissionProxy<Object> proxy;
        try {
            proxy = (PermissionProxy<Object>) Class.forName(target.getClass().getName() + "$$PermissionProxy").getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        if (granted) proxy.grant(target, requestCode);
        else proxy.denied(target, requestCode);
    }
}
