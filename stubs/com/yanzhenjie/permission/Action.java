// Stand-in for AndPermission's com.yanzhenjie.permission.Action (com.yanzhenjie:permission, not served by the registry).
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
