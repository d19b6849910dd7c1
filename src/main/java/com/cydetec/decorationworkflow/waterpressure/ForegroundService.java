/*
 * Keeps the process in the foreground while the water-pressure test runs, posting a notification
 * under an ID equal to the process id. Each start command calls bindAssistService: below API 18
 * the service goes foreground directly, otherwise it binds the nested AssistService and, once
 * connected, puts both services in the foreground with the same ID and notification, then takes
 * AssistService out of the foreground and unbinds. The assistConnection field is the shared state;
 * it is non-null only while a bind is pending or live, which onDestroy uses to decide whether to
 * unbind.
 */
package com.cydetec.decorationworkflow.waterpressure;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.decorationworkflow.R;

/**
 * 前台进程
 *
 */

public class ForegroundService extends Service {


    /**
     * Serves both as the notification ID and, as a decimal string, as the notification channel ID.
     */
    private static final int NOTIFICATION_ID = android.os.Process.myPid();

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.e("ForegroundService", "开启ForegroundService");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.e("ForegroundService", "销毁ForegroundService");
        stopForeground(true);

        if (assistConnection != null){
            unbindService(assistConnection);
            assistConnection = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        bindAssistService();
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onStartCommand and so the bind again.
        return START_STICKY;
    }

    /** AssistService 服务连接 */
    private AssistConnection assistConnection;

    /**
     * 绑定 AssistService
     */
    private void bindAssistService(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startForeground(NOTIFICATION_ID, getNotification());
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // The existing connection object is reused while a bind is still pending, so repeated
            // start commands do not create several of them.
            if (assistConnection == null) {
                assistConnection = new AssistConnection();
            }
            bindService(new Intent(this, AssistService.class), assistConnection, Service.BIND_AUTO_CREATE);
        } else {
            if (assistConnection == null) {
                assistConnection = new AssistConnection();
            }
            bindService(new Intent(this, AssistService.class), assistConnection, Service.BIND_AUTO_CREATE);
        }
    }

    /**
     * 获取 notification
     * @return Notification
     */
    private Notification getNotification() {
        Intent nfIntent = new Intent(this, ForegroundService.class);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, nfIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Notification channels exist only from API 26; the builder below posts to this same
        // channel ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("" + NOTIFICATION_ID, "水路打压测试中", NotificationManager.IMPORTANCE_HIGH);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "" + NOTIFICATION_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("水路打压测试中")
                .setContentText("请保持应用后台运行，保证水路打压数据获取正常")
                .setTicker("水路打压测试中")
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pendingIntent);

        Notification notification = builder.build();

        // Plain assignment replaces any flags the builder set with FLAG_AUTO_CANCEL alone.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        return notification;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static class AssistService extends Service {
        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return new LocalBinder();
        }

        public class LocalBinder extends Binder {
            public AssistService getService() {
                return AssistService.this;
            }
        }
    }

    private class AssistConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds because this binder comes from AssistService.onBind, which always
            // returns a LocalBinder.
            Service assistService = ((AssistService.LocalBinder) service).getService();

            startForeground(NOTIFICATION_ID, getNotification());
            assistService.startForeground(NOTIFICATION_ID, getNotification());

            // 关闭 AssistService 前台服务
            assistService.stopForeground(true);
            // Unbinding and clearing the field here leaves onDestroy nothing to unbind, and the
            // next start command binds afresh.
            unbindService(ForegroundService.this.assistConnection);
            assistConnection = null;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }
}
