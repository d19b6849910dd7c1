/*
 * Keeps a table of service binders by name behind an IServiceChannel binder and exposes that
 * binder through a ServiceCursor. Lookups try the reflective static factory first and fall back to
 * the table, dropping entries whose binder has died. The table is a ConcurrentHashMap, so binder
 * calls on several threads can read and write it together.
 */
package com.cydetec.svcmanager;

import android.database.MatrixCursor;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.cydetec.svcmanager.creators.IServiceChannel;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceRegistry {
    private static final String TAG = ServiceRegistry.class.getSimpleName();

    /**
     * Filled only by addService; an entry whose name also resolves through the static factory is
     * never returned.
     */
    private static Map<String, IBinder> services = new ConcurrentHashMap<>();

    static IServiceChannel.Stub serviceChannel = new IServiceChannel.Stub() {

        @Override
        public IBinder getService(String serviceName) throws RemoteException {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{serviceName}, this, changeQuickRedirect, false, 18522, new Class[]{String.class}, IBinder.class);
            if (result.isSupported) {
                return (IBinder) result.result;
            } else {
                if (DebugConfig.isDebug()) {
                    Log.d(TAG, "[getService] --> serviceName = " + serviceName);
                }
                // A null or empty name is rejected with IllegalArgumentException before any
                // lookup.
                if (TextUtils.isEmpty(serviceName)) {
                    throw new IllegalArgumentException();
                }
                IBinder staticService = ProxyServiceFactory.getService(serviceName);
                if (staticService != null) {
                    return staticService;
                }
                if (DebugConfig.isDebug()) {
                    Log.d(TAG, "[getService] --> serviceName = " + serviceName + "-->静态服务获取为空");
                }
                IBinder service = services.get(serviceName);
                if (null != service) {
                    // Checks both liveness and a ping. If either fails, the entry is removed, so
                    // lookups for that name return null until addService registers it again.
                    boolean isDead = !service.isBinderAlive() || !service.pingBinder();
                    if (isDead) {
                        if (DebugConfig.isDebug()) {
                            Log.d(TAG, "[getService] --> service died:" + serviceName);
                        }
                        services.remove(serviceName);
                        service = null;
                    }
                }
                return service;
            }
        }

        @Override
        public void addService(String serviceName, IBinder service) throws RemoteException {
            if (PatchProxy.proxy(new Object[]{serviceName, service}, this, changeQuickRedirect, false, 18523, new Class[]{String.class, IBinder.class}, Void.TYPE).isSupported) {
                return;
            }
            // A later add with the same name replaces the earlier binder; a null name or binder
            // makes ConcurrentHashMap throw NullPointerException.
            services.put(serviceName, service);
        }

        @Override
        public void removeService(String serviceName) throws RemoteException {
            if (PatchProxy.proxy(new Object[]{serviceName}, this, changeQuickRedirect, false, 18524, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            services.remove(serviceName);
        }
    };

    /**
     * Built once at class load; it carries serviceChannel itself in its extras.
     */
    static MatrixCursor cursor = ServiceCursor.create(serviceChannel);

    ServiceRegistry() {
    }

}
