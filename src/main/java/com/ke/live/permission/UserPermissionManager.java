/*
 * Holds one shared manager that fetches a user's permissions for a room over the network and
 * caches the last successful result in userPermission. loadUserPermission keeps the caller's
 * listener only through a WeakReference and enqueues the request. The callback either stores the
 * data and calls onSuccess, or reports the error number through onError.
 */
package com.ke.live.permission;

import com.ke.live.network.callback.LiveCallbackAdapter;
import com.ke.live.network.model.Result;
import com.ke.live.network.service.LiveServiceGenerator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Response;

public class UserPermissionManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created lazily in getInstance with a check, a lock and a second check, so only one instance
     * is built when threads race.
     */
    private static UserPermissionManager instance;

    /**
     * Weak, so a pending request does not keep the listener alive. Each load replaces it, so a
     * reply to an earlier load goes to the latest listener.
     */
    private WeakReference<OnLoadUserPermissionResult> permissionResult;

    public UserPermission userPermission;

    private UserPermissionManager() {
    }

    public static UserPermissionManager getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2716,
                new Class[0], UserPermissionManager.class);
        if (proxyResult.isSupported) {
            return (UserPermissionManager) proxyResult.result;
        }
        if (instance == null) {
            synchronized (UserPermissionManager.class) {
                if (instance == null) {
                    instance = new UserPermissionManager();
                }
            }
        }

        return instance;
    }

    public void loadUserPermission(String roomId, String userId, OnLoadUserPermissionResult result) {
        if (PatchProxy.proxy(new Object[]{roomId, userId, result}, this, changeQuickRedirect, false, 2717,
                new Class[]{String.class, String.class, OnLoadUserPermissionResult.class}, void.class).isSupported) {
            return;
        }
        permissionResult = new WeakReference<>(result);
        LivePermissionApi api = LiveServiceGenerator.createService(LivePermissionApi.class);
        Call<Result<UserPermission>> call = api.getUserPermission(roomId, userId);
        call.enqueue(new LiveCallbackAdapter<Result<UserPermission>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Result<UserPermission> response, Response<?> originalResponse, Throwable t) {
                if (PatchProxy.proxy(new Object[]{response, originalResponse, t}, this, changeQuickRedirect, false,
                        2719, new Class[]{Result.class, Response.class, Throwable.class}, void.class).isSupported) {
                    return;
                }
                super.onResponse(response, originalResponse, t);
                OnLoadUserPermissionResult result = UserPermissionManager.this.getResult();
                // If the listener has been collected or was never set, the reply is dropped
                // entirely and userPermission keeps its previous value.
                if (result == null) {
                    return;
                }

                // A null response calls neither onSuccess nor onError.
                if (response != null) {
                    // dataCorrect is inherited from the adapter and is read after the adapter's
                    // own onResponse has run; it must be set and data must be non-null before the
                    // cached permissions are replaced.
                    if (dataCorrect && response.data != null) {
                        UserPermissionManager.this.userPermission = response.data;
                        result.onSuccess(response.data);
                    } else {
                        result.onError(response.errno);
                    }
                }
            }
        });
    }

    private OnLoadUserPermissionResult getResult() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2718,
                new Class[0], OnLoadUserPermissionResult.class);
        if (proxyResult.isSupported) {
            return (OnLoadUserPermissionResult) proxyResult.result;
        }
        // Null until the first load has been started.
        if (permissionResult == null) {
            return null;
        }

        return permissionResult.get();
    }
}
