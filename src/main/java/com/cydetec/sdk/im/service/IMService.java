/*
 * An Android Service with no binding; every start command asks the current user's MsgSyncService
 * for a sync. Static helpers start and stop it through a remembered context, and sRunning follows
 * onCreate and onDestroy so isRunning can answer without a binding.
 */
package com.cydetec.sdk.im.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.cydetec.common.log.Logg;

/**
 * Keeps the IM alive while the user is logged in: on start it runs a message sync, which pulls
 * whatever arrived while the long link was not delivering.
 */
public class IMService extends Service {
    private static final String TAG = "IMService";

    /**
     * Remembered so that stopIMService, which takes no context, can build its Intent.
     */
    private static Context sStartContext;
    private static volatile boolean sRunning;

    public static void startIMService(Context context) {
        if (context == null) {
            return;
        }
        // Prefers the application context so the static field does not hold on to a short-lived
        // caller's context.
        sStartContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        try {
            sStartContext.startService(new Intent(sStartContext, IMService.class));
        } catch (Exception e) {
            // Background start is refused on newer Android; the sync still runs.
            Logg.e(TAG, "startIMService failed", e);
            MsgSyncService.startMsgSyncService("service_start");
        }
    }

    public static void stopIMService() {
        if (sStartContext != null) {
            try {
                sStartContext.stopService(new Intent(sStartContext, IMService.class));
            } catch (Exception e) {
                Logg.e(TAG, "stopIMService failed", e);
            }
        }
        // Cleared here as well because stopService can throw or the service may never have
        // started, and in either case onDestroy would not run.
        sRunning = false;
    }

    public static boolean isRunning() {
        return sRunning;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sRunning = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MsgSyncService.startMsgSyncService("service_start");
        // START_NOT_STICKY: if the process is killed, Android does not recreate the service, so it
        // stays down until startIMService is called again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        sRunning = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
