/*
 * Base for services that enter the foreground as soon as they are created, leaving subclasses to
 * supply the notification ID, the channel name and, optionally, text and icons. On API 26 and
 * above onCreate registers a high-importance channel whose ID is the notification ID as a string,
 * then calls startForeground with the notification built from getContentText.
 * startForegroundCompat is the matching way to start such a service from a context.
 */
package com.cydetec.decorationworkflow.waterpressure;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.cydetec.decorationworkflow.R;

public abstract class ServiceCompat extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = "" + getNotificationId();
            String CHANNEL_ONE_NAME = getChannelName();
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
            startForeground(getNotificationId(), getNotification());
        } else {
            startForeground(getNotificationId(), getNotification());
        }
    }

    public Notification getNotification() {
        return buildNotification(getContentText());
    }

    public abstract int getNotificationId();

    /**
     * With null or empty text the notification has only its channel set, no title, text or icons;
     * the default getContentText returns an empty string, so a subclass must override it to get a
     * filled notification.
     */
    public Notification buildNotification(String string) {
        String CHANNEL_ONE_ID = "" + getNotificationId();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ONE_ID);
        if (TextUtils.isEmpty(string))
            return builder.build();

        builder.setContentTitle("水路打压测试中")
                .setContentText(string)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(getSmallIconRes())
                .setLargeIcon(getLargeIcon())
                .build();
        return builder.build();
    }

    public Bitmap getLargeIcon() {

        return BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
    }

    public String getContentText() {
        return "";
    }

    public int getSmallIconRes() {
        return R.drawable.ic_launcher;
    }

    public abstract String getChannelName();


    /**
     * On API 26 and above this uses startForegroundService, which onCreate answers by calling
     * startForeground.
     */
    public static void startForegroundCompat(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

}
