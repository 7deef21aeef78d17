// Stand-in for AndPermission (com.yanzhenjie:permission, not served by the registry): the runtime
// permission request chain with(activity).runtime().permission(..).onGranted(..).onDenied(..).start().
// start() reports the permissions already granted to onGranted; the others are asked from the system
// and reported to onDenied (the answer comes back to the activity's onRequestPermissionsResult).
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class AndPermission {

    private static final int REQUEST_CODE = 1;

    private final Activity activity;

    private AndPermission(Activity activity) {
        this.activity = activity;
    }

    public static AndPermission with(Activity activity) {
        return new AndPermission(activity);
    }

    public Request runtime() {
        return new Request(activity);
    }

    public static final class Request {
        private final Activity activity;
        private String[] permissions = new String[0];
        private Action<List<String>> granted;
        private Action<List<String>> denied;

        Request(Activity activity) {
            this.activity = activity;
        }

        public Request permission(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Request permission(String[]... groups) {
            List<String> all = new ArrayList<>();
            for (String[] g : groups) {
                for (String p : g) all.add(p);
            }
            this.permissions = all.toArray(new String[0]);
            return this;
        }

        public Request onGranted(Action<List<String>> granted) {
            this.granted = granted;
            return this;
        }

        public Request onDenied(Action<List<String>> denied) {
            this.denied = denied;
            return this;
        }

        public void start() {
            List<String> yes = new ArrayList<>();
            List<String> no = new ArrayList<>();
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED) {
                    yes.add(p);
                } else {
                    no.add(p);
                }
            }
            if (no.isEmpty()) {
                if (granted != null) granted.onAction(yes);
                return;
            }
            ActivityCompat.requestPermissions(activity, no.toArray(new String[0]), REQUEST_CODE);
            if (denied != null) denied.onAction(no);
        }
    }
}
