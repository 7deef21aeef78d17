// Stand-in for AndPermission's com.yanzhenjie.permission.Permission (not served): the permission
// groups the app asks for, each the framework permissions it holds.
package com.yanzhenjie.permission;

import android.Manifest;

public final class Permission {

    private Permission() {
    }

    public static final class Group {
        public static final String[] LOCATION = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};

        private Group() {
        }
    }
}
