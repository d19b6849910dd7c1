/*
 * Concrete foreground service for the water-pressure test: it uses the process id as its
 * notification ID and supplies the channel name, content text and launcher icons that
 * ServiceCompat uses to build and post its notification in onCreate.
 */
package com.cydetec.decorationworkflow.waterpressure;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.cydetec.decorationworkflow.R;

/**
 * 前台进程
 *
 */

public class WaterPressureService extends ServiceCompat {


    private static final int NOTIFICATION_ID = android.os.Process.myPid();

    @Override
    public int getNotificationId() {
        return NOTIFICATION_ID;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so it runs only as a started service.
        return null;
    }

    @Override
    public Bitmap getLargeIcon() {
        return BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
    }

    @Override
    public String getChannelName() {
        return "水路打压测试中";
    }

    @Override
    public String getContentText() {
        return "请保持应用后台运行，保证水路打压数据获取正常";
    }

    @Override
    public int getSmallIconRes() {
        return R.drawable.ic_launcher;
    }
}
