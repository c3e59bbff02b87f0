/*
 * Part of the XXPermissions stand-in: a headless fragment that asks the platform for the missing
 * runtime permissions (or opens a special permission's settings screen), then reports the result.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public final class PermissionFragment extends Fragment {

    private static final int REQUEST_CODE = 0x5a17;

    private List<String> all;
    private List<String> missing;
    private OnPermissionCallback callback;
    private final List<String> specialPending = new ArrayList<>();
    private boolean requested;

    static void request(Activity activity, List<String> all, List<String> missing, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.all = all;
        fragment.missing = missing;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated without its request (e.g. after a configuration change): nothing to report.
        if (callback == null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (requested || callback == null) {
            return;
        }
        requested = true;
        List<String> runtime = new ArrayList<>();
        for (String permission : missing) {
            if (XXPermissions.isSpecial(permission)) {
                specialPending.add(permission);
            } else {
                runtime.add(permission);
            }
        }
        if (!runtime.isEmpty()) {
            requestPermissions(runtime.toArray(new String[0]), REQUEST_CODE);
        } else {
            nextSpecial();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            nextSpecial();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            nextSpecial();
        }
    }

    /** Opens the next special permission's settings screen, or reports when none is left. */
    private void nextSpecial() {
        if (!specialPending.isEmpty()) {
            String permission = specialPending.remove(0);
            startActivityForResult(XXPermissions.settingsIntent(getActivity(), permission), REQUEST_CODE);
            return;
        }
        report();
    }

    private void report() {
        Activity activity = getActivity();
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : all) {
            if (XXPermissions.isGranted(activity, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                // The system no longer shows its dialog for a runtime permission that was refused
                // and needs no rationale; only the settings page can grant it then.
                if (!XXPermissions.isSpecial(permission) && !shouldShowRequestPermissionRationale(permission)) {
                    never = true;
                }
            }
        }
        OnPermissionCallback target = callback;
        callback = null;
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (!granted.isEmpty()) {
            target.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            target.onDenied(denied, never);
        }
    }
}
