/*
 * Callback with a success path that carries the permission and an error path that carries only an
 * errno.
 */
package com.ke.live.permission;

/**
 * Outcome of UserPermissionManager.loadUserPermission.
 */
public interface OnLoadUserPermissionResult {
    void onSuccess(UserPermission permission);

    void onError(int errno);
}
